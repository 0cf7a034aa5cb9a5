/*
 * Collects an email, a birth date and a gender for account creation, and keeps a ready flag that
 * the hosting activity reads. The activity must implement CreateAccInterface. onCreate prefills
 * the three values from the session in its response, and a prefilled email is locked against
 * editing. Email edits, date picks, gender clicks and onResume all call checkReady, which
 * recomputes per-field flags that getReadyState, getCause and the getNew getters expose. Birth
 * dates are capped at today minus 13 years, both when a session value is parsed and in the date
 * picker.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evnelor.android.R;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.io.UserGenderType;
import com.evnelor.android.utils.CoubStringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CreateAccFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached result of the last checkReady call: true only when the email, the birth-date field
     * and the gender all pass. getReadyState returns it without recomputing.
     */
    private boolean ready = false;
    private boolean emailReady = false;
    private boolean dateOfBirthReady = false;

    /**
     * Start as null, or female for gender, and are overwritten by the session values in onCreate
     * when those can be read.
     */
    private String email = null;
    private String bd = null;
    private String gender = UserGenderType.female.toString();

    private DatePickerDialog mDatePicker;

    private RadioButton male, female, unspec;

    private EditText emailEt, bdEt;
    /**
     * The u fields hold the chosen birth date with a zero-based month as Calendar uses. The t
     * fields snapshot it when the picker opens so that cancelling can restore it. The c fields
     * hold today's date.
     */
    private int uYear, uMonth, uDay;
    private int tYear, tMonth, tDay;
    private int cYear, cMonth, cDay;
    private int minYear;

    /**
     * Latest allowed birth date: today's month and day, thirteen years back, built in
     * setCurrentDate and used both to clamp parsed dates and as the picker's maximum.
     */
    private Calendar minDate;
    /**
     * editorFormat renders the date shown in the field; respFormat parses the session's birthday
     * string.
     */
    private SimpleDateFormat editorFormat = new SimpleDateFormat("dd MMMM yyyy");
    private SimpleDateFormat respFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Set when the session supplied a non-empty email; onCreateView then strips the editor's key
     * listener so that email cannot be changed.
     */
    private boolean shouldBlockEmail = false; // Oauth
    /**
     * Key listener saved by blockEmailKeyListener so that restoreEmailKeyListener can put it back.
     */
    private KeyListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CreateAccFragment.
     */
    public static CreateAccFragment newInstance() {
        CreateAccFragment fragment = new CreateAccFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CreateAccFragment() {
        super();
        TAG = CreateAccFragment.class.getSimpleName();
        ready = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // holder is needed by onCreate and onClick, so a host activity that does not implement
            // CreateAccInterface fails here with a ClassCastException.
            holder = (CreateAccInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A null anywhere along getResponse().session lands in the catch, so the fields not
            // yet read keep their defaults.
            try {
                email = holder.getResponse().session.email;
                bd = holder.getResponse().session.birthday;
                gender = holder.getResponse().session.gender;
            } catch (NullPointerException e){
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(email))
                shouldBlockEmail = true;
        }
        // Must run before onCreateView, because setUserBD compares against minDate and falls back
        // to minYear.
        setCurrentDate();
    }

    private void setCurrentDate() {
        Calendar currentDate = Calendar.getInstance();
        cYear = currentDate.get(Calendar.YEAR);
        cMonth = currentDate.get(Calendar.MONTH);
        cDay = currentDate.get(Calendar.DAY_OF_MONTH);

        // In current year Y, the cutoff becomes the same month and day in year Y minus 13.
        minYear = cYear - 13;

        minDate = new GregorianCalendar(minYear, cMonth, cDay);
        // Provisional values only; setUserBD overwrites them once the view exists.
        uYear = cYear;
        uMonth = cMonth;
        uDay = cDay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_acc, container, false);
        emailEt = (EditText) v.findViewById(R.id.user_email_editor);
        // The prefill runs before the TextWatcher is attached, so it does not fire checkReady
        // while bdEt is still unassigned. checkReady reads bdEt through isBdValid.
        if (email != null) {
            emailEt.setText(email);
            if (shouldBlockEmail)
                blockEmailKeyListener();
        }
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                email = emailEt.getText().toString();
                checkReady();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });


        bdEt = (EditText) v.findViewById(R.id.user_birth_date_editor);
        // Needs bdEt assigned just above and minDate from setCurrentDate.
        setUserBD(bd);

        male = (RadioButton) v.findViewById(R.id.user_gender_male);
        female = (RadioButton) v.findViewById(R.id.user_gender_female);
        unspec = (RadioButton) v.findViewById(R.id.user_gender_unspecified);

        // setUserGender also calls checkReady, so bdEt has to be found before this line.
        setUserGender(gender);

        // Maps the clicked button's id to a gender type, with female for any other id.
        // setUserGender then checks only the matching button and clears the other two itself.
        View.OnClickListener genderBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserGenderType genderType;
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
                    default:
                        genderType = UserGenderType.female;
                }
                gender = genderType.toString();
                setUserGender(gender);

            }
        };

        male.setOnClickListener(genderBtnClickListener);
        female.setOnClickListener(genderBtnClickListener);
        unspec.setOnClickListener(genderBtnClickListener);


        if (email != null && bd != null && gender != null) {
            checkReady();
        }
        v.findViewById(R.id.curious_why_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                showPrivateInfoDialog();
            }
        });
        return v;
    }

    /**
     * Shows the explanatory text in a dark-themed dialog that has a message and no buttons.
     */
    private void showPrivateInfoDialog(){

          new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK)
                .setMessage(getString(R.string.curious_why_full))
                .show();
    }


    /**
     * Parses a "yyyy-MM-dd" string. Null, empty or unparseable falls back to today minus 13
     * years.
     */
    private void setUserBD(String date) {

        try {

            // A null or empty date skips parsing and goes to the default in the else branch.
            if (date != null && !date.equals("")) {

                Date userBD = respFormat.parse(date);
                Calendar bithDayCal = Calendar.getInstance();
                bithDayCal.setTime(userBD);
                // A parsed birthday after the cutoff is replaced by minDate, so the field never
                // starts later than the picker's maximum.
                if (bithDayCal.after(minDate))
                    bithDayCal.setTime(minDate.getTime());
                uYear = bithDayCal.get(Calendar.YEAR);
                // A parsed date later than minDate has already been replaced by minDate above.
                uYear = Math.min(uYear, minYear);
                uMonth = bithDayCal.get(Calendar.MONTH);
                uDay = bithDayCal.get(Calendar.DAY_OF_MONTH);
            } else {
                // Default is exactly minDate: today's month and day, thirteen years back.
                uYear = minYear;
                uMonth = cMonth;
                uDay = cDay;
            }

            GregorianCalendar cal = new GregorianCalendar(uYear, uMonth, uDay);
            String output = editorFormat.format(cal.getTime());
            bdEt.setText(output);

            bdEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Snapshot of the current choice, restored by the cancel listener below.
                    tYear = uYear;
                    tMonth = uMonth;
                    tDay = uDay;
                    // A confirmed pick updates the field text and the u fields, then re-evaluates
                    // readiness.
                    mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            GregorianCalendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            String output = editorFormat.format(cal.getTime());
                            bdEt.setText(output);
                            uYear = year;
                            uMonth = monthOfYear;
                            uDay = dayOfMonth;
                            checkReady();
                        }
                    }, uYear, uMonth, uDay);

                    // The maximum is minDate converted to epoch milliseconds, so the picker offers
                    // nothing later than the 13-year cutoff.
                    mDatePicker.getDatePicker().setMaxDate(minDate.getTime().getTime());
                    // On cancel, the field and the u fields are rewritten from the snapshot and
                    // readiness is rechecked.
                    mDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GregorianCalendar cal = new GregorianCalendar(tYear, tMonth, tDay);
                            String output = editorFormat.format(cal.getTime());
                            bdEt.setText(output);
                            uYear = tYear;
                            uMonth = tMonth;
                            uDay = tDay;
                            checkReady();
                        }
                    });

                    mDatePicker.setTitle(getString(R.string.select_date_title));
                    mDatePicker.show();
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
            // The retry passes null, which takes the else branch without parsing. The recursion
            // therefore stops after one step, and the field shows the default date.
            setUserBD(null);
        }

    }

    /**
     * Checks exactly one radio button for the given gender and clears the other two by hand, then
     * rechecks readiness.
     */
    private void setUserGender(String gender) {
        if (gender == null)
            this.gender = UserGenderType.female.toString();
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
            // A value outside the three known types resets the stored gender to female without
            // changing any button.
            default:
                this.gender = UserGenderType.female.toString();
                break;
        }
        checkReady();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the flags each time the fragment resumes, so getReadyState reflects the
        // current field contents.
        checkReady();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // holder is valid only between onAttach and onDetach.
        holder = null;
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view's id to the host activity.
        holder.onBtnClick(v.getId());
    }

    /**
     * Contract the host activity must meet: it handles button ids and supplies the response whose
     * session prefills the form.
     */
    public interface CreateAccInterface {
        public void onBtnClick(int id);
        public FetchOAuthDataResponse getResponse();
    }

    public void checkReady() {
        // Email validity is delegated to CoubStringUtils. The birth date counts as ready whenever
        // its field has text, and gender only has to be non-null.
        emailReady = CoubStringUtils.isEmailValid(email);
        dateOfBirthReady = isBdValid();
        ready = emailReady && dateOfBirthReady && isGenderValid();
    }

    public boolean getReadyState() {
        return ready;
    }

    public boolean isBdValid() {
        // Tests only that the field has text. setUserBD writes a formatted date in either branch,
        // so this passes once the view is built unless the text is later removed.
        return bdEt.getText().length() > 0;
    }
    
    public boolean isGenderValid() {
        return gender != null;
    }

    public String getNewEmail() {
        return email;
    }

    public String getNewDateOfBirth() {
        // Converts the zero-based month to one-based. A month of 0 with day 5 gives "1/5/"
        // followed by the year.
        return String.valueOf(uMonth + 1) + "/" + uDay + "/" + uYear;
    }

    public String getNewGender() {
        return gender;
    }

    private CreateAccInterface holder;


    /**
     * Keeps the current key listener, then sets null so the field accepts no typing, and greys out
     * the text.
     */
    public void blockEmailKeyListener() {
        listener = emailEt.getKeyListener();
        emailEt.setKeyListener(null);
        emailEt.setTextColor(getResources().getColor(android.R.color.darker_gray));
    }

    public void restoreEmailKeyListener() {
        // Restores whatever blockEmailKeyListener saved, so it only makes the field editable again
        // after a block.
        emailEt.setKeyListener(listener);
        emailEt.setTextColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Picks a message from the flags of the last checkReady call, with both failures reported
     * first. If email and date both pass, the generic message is returned, which covers a null
     * gender.
     */
    public String getCause() {

        if (!emailReady && !dateOfBirthReady)
            return getString(R.string.incorrect_email_and_bd);
        else if (!emailReady)
            return getString(R.string.incorrect_email);
        else if (!dateOfBirthReady)
            return getString(R.string.incorrect_bd);

        return getString(R.string.wrong_data);
    }
}
