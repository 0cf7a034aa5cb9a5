/*
 * Account settings screen for email, birthday, gender and location. It compares each edited value
 * with the session data the host activity supplies. The host must implement SettingsHolder. The
 * fragment reads the session from it, forwards the location, password and logout buttons to it,
 * and calls onAccountDataChanged after every edit. Birthday state lives in three int triples: c*
 * is the baseline, u* is the date shown, and t* is a snapshot taken when the picker opens. The
 * picker cannot go later than minDate, which is 13 years before today. The host reads results
 * through the getNew* methods, getChangedState and getUpdateInfoType.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.io.UserGenderType;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.utils.CoubStringUtils;
import com.crashlytics.android.Crashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import timber.log.Timber;

public class AccountSettingsFragment extends BaseFragment {

    /**
     * Baseline birthday. It starts as today and is replaced by the session birthday in setUserBD.
     * bdChanged compares it with u*.
     */
    private int cYear;
    private int cMonth;
    private int cDay;
    /**
     * minDate is today's month and day, 13 years back. It is used both to clamp the loaded
     * birthday and as the picker's maximum.
     */
    private int minYear;
    private Calendar minDate;
    /**
     * Date currently shown and returned by getNewBirthDay. Calendar months are 0-based.
     */
    private int uYear;
    private int uMonth;
    private int uDay;
    private DatePickerDialog mDatePicker;
    /**
     * Copy of u* taken when the picker opens and restored if the picker is cancelled.
     */
    private int tYear;
    private int tMonth;
    private int tDay;
    private String gender;
    private EditText emailEt;
    private RadioButton male;
    private RadioButton female;
    private RadioButton unspec;
    /**
     * editorFormat shows the date in the field. respFormat parses the session birthday string.
     */
    private SimpleDateFormat editorFormat = new SimpleDateFormat("dd MMMM yyyy");
    private SimpleDateFormat respFormat = new SimpleDateFormat("yyyy-MM-dd");
    private TextView locationField;
    private EditText bdEt;
    private SettingsHolder holder;
    private String email;
    /**
     * Result of the last checkChanged run. getChangedState returns it.
     */
    private boolean changed = false;

    public AccountSettingsFragment() {
        TAG = "AccountSettingsFragment";
    }

    public static AccountSettingsFragment newInstance() {
        AccountSettingsFragment fragment = new AccountSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            holder = (SettingsHolder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SettingsHolder");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentDate();
    }

    /**
     * Sets baseline and shown dates to today and minDate to 13 years earlier. For example, a
     * current year of N gives minYear N-13 with the same month and day.
     */
    private void setCurrentDate() {
        Calendar currentDate = Calendar.getInstance();
        cYear = currentDate.get(Calendar.YEAR);
        cMonth = currentDate.get(Calendar.MONTH);
        cDay = currentDate.get(Calendar.DAY_OF_MONTH);
        minYear = cYear - 13;
        minDate = new GregorianCalendar(minYear, cMonth, cDay);
        uYear = cYear;
        uMonth = cMonth;
        uDay = cDay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_acc_settings, container, false);

        emailEt = (EditText) v.findViewById(R.id.user_email_editor);
        bdEt = (EditText) v.findViewById(R.id.user_birth_date_editor);
        male = (RadioButton) v.findViewById(R.id.user_gender_male);
        female = (RadioButton) v.findViewById(R.id.user_gender_female);
        unspec = (RadioButton) v.findViewById(R.id.user_gender_unspecified);

        // Shared by the three radio buttons. An unmatched id keeps the female default. The new
        // choice is applied, then the change state is recomputed.
        View.OnClickListener genderBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                UserGenderType genderType = UserGenderType.female;
                switch (v.getId()) {
                    case R.id.user_gender_male:
                        genderType = UserGenderType.male;
                        break;
                    case R.id.user_gender_female:
                        genderType = UserGenderType.female;
                        break;
                    case R.id.user_gender_unspecified:
                        genderType = UserGenderType.unspecified;
                        break;
                }
                setUserGender(genderType.toString());
                checkChanged();
            }
        };

        male.setOnClickListener(genderBtnClickListener);
        female.setOnClickListener(genderBtnClickListener);
        unspec.setOnClickListener(genderBtnClickListener);
        locationField = (TextView) v.findViewById(R.id.user_location);

        v.findViewById(R.id.user_location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                holder.onRequestLocationBtnClick();
            }
        });

        v.findViewById(R.id.change_pass_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                holder.onChangePasswordBtnClick();
            }
        });

        v.findViewById(R.id.log_out_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                holder.onLogOutBtnClick();
            }
        });

        // Fields must be filled from the session before checkChanged compares them. Right after
        // loading, every comparison reports no change.
        setActualData();
        checkChanged();

        return v;
    }


    /**
     * A null sex or city is written back into the session object itself, so the later comparisons
     * run against those same replacement values. The text watcher is added only after the initial
     * setText, so filling the field does not trigger a change check.
     */
    private void setActualData() {
        email = holder.getSession().user.email;
        emailEt.setText(email);

        setUserBD(holder.getSession().user.birthday);
        if (holder.getSession().user.sex == null ) {
            holder.getSession().user.sex = UserGenderType.female.toString();
        }
        setUserGender(holder.getSession().user.sex);
        if (holder.getSession().user.city == null) {
            holder.getSession().user.city = "";
        }
        locationField.setText(holder.getSession().user.city);

        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                email = emailEt.getText().toString();
                checkChanged();
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    /**
     * A birthday fewer than 13 years back is replaced by minDate. Baseline and shown dates are set
     * equal, so bdChanged is false
     * right after loading. On a parse failure the exception is only printed, and the current
     * shown date is used for the text and click listener.
     */
    private void setUserBD(final String birthDay) {
        try {
            if (birthDay != null) {
                Date userBD = respFormat.parse(birthDay);
                Calendar bithDayCal = Calendar.getInstance();
                bithDayCal.setTime(userBD);
                if (bithDayCal.after(minDate))
                    bithDayCal.setTime(minDate.getTime());
                cYear = bithDayCal.get(Calendar.YEAR);
                cMonth = bithDayCal.get(Calendar.MONTH);
                cDay = bithDayCal.get(Calendar.DAY_OF_MONTH);
                uYear = cYear;
                uMonth = cMonth;
                uDay = cDay;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
            // Runs whether or not a birthday was parsed. A null birthday leaves u* as set before,
            // which is today's date after onCreate.
            GregorianCalendar cal = new GregorianCalendar(uYear, uMonth, uDay);
            String output = editorFormat.format(cal.getTime());
            bdEt.setText(output);
            bdEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Snapshot taken before the picker can change u*, so onCancel can restore it.
                    tYear = uYear;
                    tMonth = uMonth;
                    tDay = uDay;
                    mDatePicker = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                                    uYear = year;
                                    uMonth = monthOfYear;
                                    uDay = dayOfMonth;
                                    GregorianCalendar cal = new GregorianCalendar(uYear, uMonth, uDay);
                                    String output = editorFormat.format(cal.getTime());
                                    bdEt.setText(output);
                                    checkChanged();
                                }
                            }, uYear, uMonth, uDay);

                    // Limits selection to dates no later than minDate, so any picked date is at
                    // least 13 years back.
                    mDatePicker.getDatePicker().setMaxDate(minDate.getTime().getTime());
                    mDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialog) {
                            uYear = tYear;
                            uMonth = tMonth;
                            uDay = tDay;
                            GregorianCalendar cal = new GregorianCalendar(uYear, uMonth, uDay);
                            String output = editorFormat.format(cal.getTime());
                            bdEt.setText(output);
                            checkChanged();
                        }
                    });
                    String titleString = getResources().getString(R.string.select_date);
                    mDatePicker.setTitle(titleString);
                    mDatePicker.show();
                }
            });
    }

    /**
     * Stores the gender text and checks exactly one radio button. An unknown gender type falls to
     * the default branch, which checks female.
     */
    private void setUserGender(final String userGender) {
        gender = userGender;
        Timber.d("User gender: " + gender);
        switch (UserGenderType.getGenderType(gender)) {
            case male:
                male.setChecked(true);
                female.setChecked(false);
                unspec.setChecked(false);
                break;
            case female:
                female.setChecked(true);
                male.setChecked(false);
                unspec.setChecked(false);
                break;
            case unspecified:
                unspec.setChecked(true);
                male.setChecked(false);
                female.setChecked(false);
                break;
            default:
                unspec.setChecked(false);
                male.setChecked(false);
                female.setChecked(true);
        }
    }

    /**
     * Recomputes changed from all four fields and calls the host on every edit, even when nothing
     * differs.
     */
    private void checkChanged() {
        changed = emailChanged() || bdChanged() || genderChanged() || locationChanged();
        holder.onAccountDataChanged();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a missing email counts as unchanged.
     */
    private boolean emailChanged() {
        return !TextUtils.equals(email, holder.getSession().user.email);
    }

    public boolean isEmailValid() {
        return CoubStringUtils.isEmailValid(email);
    }

    private boolean bdChanged() {
        return !(cYear == uYear && cMonth == uMonth && cDay == uDay);
    }

    /**
     * Before comparing, it records under the "Null object" key which reference in the holder,
     * session, user and sex chain is null. When nothing is null, the recorded cause is blank.
     */
    private boolean genderChanged() {
        String cause = "";
        if (gender == null) {
            cause = "gender";
        } else if (holder == null) {
            cause = "holder";
        } else if (holder.getSession() == null) {
            cause = "session";
        } else if (holder.getSession().user == null) {
            cause = "user";
        } else if (holder.getSession().user.sex == null) {
            Crashlytics.setUserIdentifier("user: " + holder.getSession().user.id);
            cause = "sex";
        }
        Crashlytics.setString("Null object", cause);
        return !gender.equals(holder.getSession().user.sex);
    }

    /**
     * Compares the shown text with the session city, which setActualData has made non-null.
     */
    private boolean locationChanged() {
        return !locationField.getText().toString().equals(holder.getSession().user.city);
    }

    public boolean getChangedState() {
        return changed;
    }

    public String getNewEmail() {
        return email;
    }

    public String getNewGender() {
        return gender;
    }

    /**
     * Adds 1 to the 0-based month. For example, uMonth 11 and uDay 3 give "12/3/" followed by
     * uYear.
     */
    public String getNewBirthDay() {
        return (uMonth + 1) + "/" + uDay + "/" + uYear;
    }

    public String getLocationString() {
        return locationField.getText().toString();
    }

    /**
     * Called by the host after it gets a location, so the change state is updated right away.
     */
    public void setUserLocation(final String s) {
        locationField.setText(s);
        checkChanged();
    }

    /**
     * An email change marks the update as PRIVATE; any other edit is REGULAR.
     */
    public UserInfoType getUpdateInfoType() {
        return emailChanged() ? UserInfoType.PRIVATE : UserInfoType.REGULAR;
    }

    public static enum UserInfoType {REGULAR, PRIVATE}

    public interface SettingsHolder {
        SessionVO getSession();

        void onRequestLocationBtnClick();

        void onChangePasswordBtnClick();

        void onLogOutBtnClick();

        void onAccountDataChanged();
    }
}
