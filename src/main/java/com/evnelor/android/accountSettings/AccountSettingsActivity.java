/*
 * Connects an account settings screen to a ProfileEditViewModel. Streams from the view model fill
 * the email, phone, birthday and gender views and drive the save and phone-disconnect buttons.
 * Clicks and text edits go back into view model relays or open dialogs and other screens. The view
 * model is created lazily through createViewModel on the first getViewModel call. All view lookups
 * go through a per-activity id cache that is filled on first use.
 */
package com.evnelor.android.accountSettings;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evnelor.android.R;
import com.evnelor.android.base.BaseActivity;

import java.util.HashMap;

import unnamed.Consumer;
import unnamed.ContentDialogFragment;
import unnamed.DatePickers;
import unnamed.DialogMessages;
import unnamed.EmailDialogContent;
import unnamed.Function;
import unnamed.Function0;
import unnamed.Function4;
import unnamed.Gender;
import unnamed.GenderDialogContent;
import unnamed.Intrinsics;
import unnamed.KProperty;
import unnamed.Lambda;
import unnamed.Lazy;
import unnamed.LazyKt;
import unnamed.LoadingViews;
import app.resources2.NavigationDelegate;
import unnamed.PasswordResetDialogFragment;
import unnamed.ProfileEditViewModel;
import unnamed.PropertyReference1Impl;
import unnamed.Reflection;
import unnamed.RequestState;
import unnamed.RxTextView;
import unnamed.RxView;
import unnamed.Unit;

/**
 * The type argument ties BaseActivity's bindViewModel and getViewModel to ProfileEditViewModel, so
 * each observer below can reach the view model's relays without casting.
 */
public final class AccountSettingsActivity extends BaseActivity<ProfileEditViewModel> {
   /**
    * Set once in the constructor and handed to BaseActivity through getLayoutResId.
    */
   public final int layoutId;
   /**
    * Raw map from boxed view id to View. It stays null until the first findViewCached call and
    * then lives as long as this activity.
    */
   public HashMap viewCache;
   /**
    * The first getValue runs ViewModelInitializer. Every later call returns that same instance, so
    * all bindings and observers share one view model.
    */
   public final Lazy viewModelDelegate;
   /**
    * Holds exactly one entry, the reference for the viewModel property, filled by the static
    * block.
    */
   public static final KProperty[] viewModelProperties;

   // Property reference backing the lazily created view model delegate.
   static {
      KProperty[] properties = new KProperty[1];
      PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountSettingsActivity.class), "viewModel", "getViewModel()Lcom/evnelor/android/accountSettings/AccountSettingsViewModel;");
      Reflection.property1(viewModelProperty);
      properties[0] = viewModelProperty;
      viewModelProperties = properties;
   }

   /**
    * No view model is created here. Creation waits until getViewModel is first called.
    */
   public AccountSettingsActivity() {
      this.layoutId = 2131558428;
      // Creates the view model on first access.
      final class ViewModelInitializer extends Lambda<ProfileEditViewModel> implements Function0<ProfileEditViewModel> {
         @Override
         public final ProfileEditViewModel invoke() {
            return AccountSettingsActivity.resolveViewModel(AccountSettingsActivity.this, ProfileEditViewModel.class);
         }

         public ViewModelInitializer() {
            super(0);
         }
      }
      this.viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
   }

   /**
    * Throws ClassCastException if createViewModel returns an object that is not a
    * ProfileEditViewModel.
    */
   public static final ProfileEditViewModel resolveViewModel(AccountSettingsActivity activity, Class viewModelClass) {
      return (ProfileEditViewModel)activity.createViewModel(viewModelClass);
   }

   @Override
   public void bindViewModel(ProfileEditViewModel vm) {
      Intrinsics.b(vm, "vm");
      this.bind(vm.getEmailObservable(), this.emailObserver());
      this.bind(vm.getPhoneNumberObservable(), this.phoneNumberObserver());
      this.bind(vm.getHasPhoneNumberObservable(), this.phoneVisibilityObserver());
      this.bind(vm.getBirthdayObservable(), this.birthdayObserver());
      this.bind(vm.getBirthdayRelay(), this.birthdayObserver());
      this.bind(vm.getGenderObservable(), this.genderObserver());
      this.bind(vm.getGenderRelay(), this.genderObserver());
      TextView saveTextView = (TextView)this.findViewCached(R.id.saveTextView);
      Intrinsics.a(saveTextView, "saveTextView");
      this.bind(vm.getCanSaveObservable(), RxView.a(saveTextView, 0, 1, null));
      this.bind(vm.getSessionRelay().getStatus(), this.saveStateObserver());
      // Errors from the save session and from phone disconnection go to the same errorConsumer, so
      // both are reported in the same way.
      this.bind(vm.getSessionRelay().getErrors(), this.errorConsumer());
      this.bind(vm.getDisconnectRelay().getStatus(), this.phoneDisconnectObserver());
      this.bind(vm.getDisconnectRelay().getErrors(), this.errorConsumer());
      // Each emission of the mismatch relay opens the email dialog built by infoDialogObserver.
      this.bind(vm.getMismatchRelay(), this.infoDialogObserver());
      TextView changePasswordButton = (TextView)this.findViewCached(R.id.changePasswordButton);
      Intrinsics.a(changePasswordButton, "changePasswordButton");
      this.bind(RxView.clicks(changePasswordButton), this.changePasswordObserver());
      ImageView curiousWhyView = (ImageView)this.findViewCached(R.id.curiousWhyTextView);
      Intrinsics.a(curiousWhyView, "curiousWhyTextView");
      this.bind(RxView.clicks(curiousWhyView), this.curiousWhyObserver());
      TextView genderButton = (TextView)this.findViewCached(R.id.genderButton);
      Intrinsics.a(genderButton, "genderButton");
      this.bind(RxView.clicks(genderButton), this.genderDialogObserver());
      EditText birthdayEditText = (EditText)this.findViewCached(R.id.birthdayEditText);
      Intrinsics.a(birthdayEditText, "birthdayEditText");
      this.bind(RxView.clicks(birthdayEditText), this.datePickerObserver());
      // Every change to the email field is turned into a String and pushed into the email relay.
      // Text written by emailObserver also changes the field, so that text is fed back into the
      // relay as well.
      this.bind(RxTextView.textChanges((EditText)this.findViewCached(R.id.emailEditText)).map(TextToStringMapper.INSTANCE), this.getViewModel().getEmailRelay());
      ConstraintLayout linkPhoneRoot = (ConstraintLayout)this.findViewCached(R.id.linkPhoneRoot);
      Intrinsics.a(linkPhoneRoot, "linkPhoneRoot");
      this.bind(RxView.clicks(linkPhoneRoot), this.phoneLinkObserver());
      ImageView phoneDisconnect = (ImageView)this.findViewCached(R.id.phoneDisconnect);
      Intrinsics.a(phoneDisconnect, "phoneDisconnect");
      // Each disconnect tap is turned into whether an email exists at tap time. hasEmailObserver
      // asks to disconnect the phone for true and shows a message for false.
      this.bind(RxView.clicks(phoneDisconnect).map(new Function() {
         public final boolean apply(Unit it) {
            Intrinsics.b(it, "it");
            return AccountSettingsActivity.this.getViewModel().hasEmail();
         }

         @Override
         public Object apply(Object value) {
            return apply((Unit) value);
         }
      }), this.hasEmailObserver());
      TextView saveButton = (TextView)this.findViewCached(R.id.saveTextView);
      Intrinsics.a(saveButton, "saveTextView");
      // A save tap is not a direct save call. It goes to the consumer returned by
      // createMismatchConsumer.
      this.bind(RxView.clicks(saveButton), this.getViewModel().createMismatchConsumer());
   }

   public final Consumer<String> birthdayObserver() {
      return new Consumer<String>() {
         @Override
         public final void accept(String birthday) {
            ((EditText)AccountSettingsActivity.this.findViewCached(R.id.birthdayEditText)).setText(birthday);
         }
      };
   }

   // Caches views looked up by id.
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A null result is stored but reads back as absent, so an id with no view is searched again
      // on every call.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public ProfileEditViewModel getViewModel() {
      Lazy delegate = this.viewModelDelegate;
      KProperty property = viewModelProperties[0];
      return (ProfileEditViewModel)delegate.getValue();
   }

   @Override
   public int getLayoutResId() {
      return this.layoutId;
   }

   @Override
   public void initViews() {
      ((Toolbar)this.findViewCached(R.id.toolbar)).setTitle(2131820574);
      ((Toolbar)this.findViewCached(R.id.toolbar)).setNavigationOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            AccountSettingsActivity.this.finish();
         }
      }));
   }

   /**
    * Each tap on the birthday field opens a new date picker. The chosen year, month and day go
    * straight to setBirthday, with the month zero-based as Android's DatePicker gives it.
    */
   public final Consumer<Unit> datePickerObserver() {
      return new Consumer<Unit>() {
         @Override
         public final void accept(Unit unit) {
            // Forwards the picked date to the view model.
            final class DateSetCallback extends Lambda implements Function4 {
               @Override
               public Object invoke(Object picker, Object year, Object month, Object dayOfMonth) {
                  invoke((DatePicker) picker, ((Number) year).intValue(), ((Number) month).intValue(), ((Number) dayOfMonth).intValue());
                  return Unit.INSTANCE;
               }

               public final void invoke(DatePicker picker, int year, int month, int dayOfMonth) {
                  // The picker argument is only null-checked and is otherwise unused.
                  Intrinsics.b(picker, "<anonymous parameter 0>");
                  AccountSettingsActivity.this.getViewModel().setBirthday(year, month, dayOfMonth);
               }

               public DateSetCallback() {
                  super(4);
               }
            }
            DatePickers.showDatePicker(AccountSettingsActivity.this, 0, 0, 0, new DateSetCallback(), 7, null);
         }
      };
   }

   public final Consumer<Unit> changePasswordObserver() {
      // Each tap creates and shows a new password-reset dialog with no tag, so repeated taps can
      // stack dialogs.
      return new Consumer<Unit>() {
         @Override
         public final void accept(Unit unit) {
            (new PasswordResetDialogFragment()).show(AccountSettingsActivity.this.getSupportFragmentManager(), (String)null);
         }
      };
   }

   public final Consumer<Unit> phoneLinkObserver() {
      return new Consumer<Unit>() {
         @Override
         public final void accept(Unit unit) {
            // Needs a registered NavigationDelegate instance, because requireInstance is used
            // rather than a nullable lookup.
            NavigationDelegate.requireInstance().openPhoneLinking(AccountSettingsActivity.this, false);
         }
      };
   }

   public final Consumer<RequestState.Status> phoneDisconnectObserver() {
      // Only LOADING turns the disconnect icon into a tinted loading indicator. Every other
      // status, including null, puts it back in its normal state.
      return new Consumer<RequestState.Status>() {
         @Override
         public final void accept(RequestState.Status status) {
            if(status == RequestState.Status.LOADING) {
               ImageView loadingView = (ImageView)AccountSettingsActivity.this.findViewCached(R.id.phoneDisconnect);
               Intrinsics.a(loadingView, "phoneDisconnect");
               LoadingViews.setLoading(loadingView, true, true, null, 0, Integer.valueOf(ContextCompat.getColor(AccountSettingsActivity.this, 2131099827)), null, 44, null);
            } else {
               ImageView idleView = (ImageView)AccountSettingsActivity.this.findViewCached(R.id.phoneDisconnect);
               Intrinsics.a(idleView, "phoneDisconnect");
               LoadingViews.setLoading(idleView, false, false, null, 0, null, null, 60, null);
            }

         }
      };
   }

   public final Consumer<String> emailObserver() {
      return new Consumer<String>() {
         @Override
         public final void accept(String email) {
            ((EditText)AccountSettingsActivity.this.findViewCached(R.id.emailEditText)).setText(email);
         }
      };
   }

   public final Consumer<Gender> genderObserver() {
      // Shows the gender's title on the button, so a choice made in the gender dialog appears here
      // through the relay binding.
      return new Consumer<Gender>() {
         @Override
         public final void accept(Gender gender) {
            TextView genderButton = (TextView)AccountSettingsActivity.this.findViewCached(R.id.genderButton);
            Intrinsics.a(gender, "it");
            genderButton.setText(gender.getTitle());
         }
      };
   }

   public final Consumer<Unit> genderDialogObserver() {
      // The dialog content is given the view model's gender relay, and that relay is bound to
      // genderObserver, so a choice made in the dialog updates the button.
      return new Consumer<Unit>() {
         @Override
         public final void accept(Unit unit) {
            ContentDialogFragment dialog = new ContentDialogFragment();
            GenderDialogContent content = new GenderDialogContent();
            content.setGenderRelay(AccountSettingsActivity.this.getViewModel().getGenderRelay());
            dialog.setContent(content);
            dialog.show(AccountSettingsActivity.this.getSupportFragmentManager(), (String)null);
         }
      };
   }

   public final Consumer<Boolean> phoneVisibilityObserver() {
      // With a phone, the disconnect icon is VISIBLE (0) and the link row is disabled. Without
      // one, the icon is GONE (8) and the row is enabled, so a tap opens phone linking.
      return new Consumer<Boolean>() {
         @Override
         public final void accept(Boolean hasPhone) {
            ImageView phoneDisconnect = (ImageView)AccountSettingsActivity.this.findViewCached(R.id.phoneDisconnect);
            Intrinsics.a(phoneDisconnect, "phoneDisconnect");
            Intrinsics.a(hasPhone, "it");
            byte visibility;
            if(hasPhone.booleanValue()) {
               visibility = 0;
            } else {
               visibility = 8;
            }

            phoneDisconnect.setVisibility(visibility);
            ConstraintLayout linkPhoneRoot = (ConstraintLayout)AccountSettingsActivity.this.findViewCached(R.id.linkPhoneRoot);
            Intrinsics.a(linkPhoneRoot, "linkPhoneRoot");
            linkPhoneRoot.setEnabled(hasPhone.booleanValue()?false:true);
         }
      };
   }

   public final Consumer<Unit> curiousWhyObserver() {
      // Builds a message dialog from three string resources and shows it with no tag on each tap.
      return new Consumer<Unit>() {
         @Override
         public final void accept(Unit unit) {
            DialogMessages messages = DialogMessages.Companion.create(AccountSettingsActivity.this.getString(2131820730), AccountSettingsActivity.this.getString(2131820731), AccountSettingsActivity.this.getString(2131820934));
            ContentDialogFragment dialog = new ContentDialogFragment();
            dialog.setContent(messages);
            dialog.show(AccountSettingsActivity.this.getSupportFragmentManager(), (String)null);
         }
      };
   }

   public final Consumer<Boolean> hasEmailObserver() {
      // Receives the email check made at tap time by the map in bindViewModel.
      return new Consumer<Boolean>() {
         @Override
         public final void accept(Boolean hasEmail) {
            Intrinsics.a(hasEmail, "hasEmail");
            // The phone is disconnected only when an email is connected. Otherwise a message is
            // shown and nothing is sent.
            if(hasEmail.booleanValue()) {
               AccountSettingsActivity.this.getViewModel().disconnectPhoneNumber();
            } else {
               AccountSettingsActivity activity = AccountSettingsActivity.this;
               String message = activity.getString(2131820767);
               Intrinsics.a(message, "getString(R.string.email_not_connected)");
               activity.showMessage(message);
            }

         }
      };
   }

   public final Consumer<String> phoneNumberObserver() {
      // An empty string shows a placeholder string resource instead of a blank field. Any other
      // value, such as a full phone number, is shown exactly as given.
      return new Consumer<String>() {
         @Override
         public final void accept(String phoneNumber) {
            Intrinsics.a(phoneNumber, "it");
            if(phoneNumber.length() == 0) {
               ((TextView)AccountSettingsActivity.this.findViewCached(R.id.phoneNumberTextView)).setText(2131820952);
            } else {
               TextView phoneNumberTextView = (TextView)AccountSettingsActivity.this.findViewCached(R.id.phoneNumberTextView);
               Intrinsics.a(phoneNumberTextView, "phoneNumberTextView");
               phoneNumberTextView.setText(phoneNumber);
            }

         }
      };
   }

   public final Consumer<Unit> infoDialogObserver() {
      // The dialog gets a fresh consumer from createEmailConsumer each time, so what is entered
      // there is handed back to the view model.
      return new Consumer<Unit>() {
         @Override
         public final void accept(Unit unit) {
            ContentDialogFragment dialog = new ContentDialogFragment();
            EmailDialogContent content = new EmailDialogContent();
            content.setEmailConsumer(AccountSettingsActivity.this.getViewModel().createEmailConsumer());
            dialog.setContent(content);
            dialog.show(AccountSettingsActivity.this.getSupportFragmentManager(), (String)null);
         }
      };
   }

   public final Consumer<RequestState.Status> saveStateObserver() {
      // A null status re-enables the save button. LOADING disables it so it cannot be tapped again
      // during the request. ERROR enables it again.
      return new Consumer<RequestState.Status>() {
         @Override
         public final void accept(RequestState.Status status) throws Exception {
            if(status == null) {
               TextView saveTextView = (TextView)AccountSettingsActivity.this.findViewCached(R.id.saveTextView);
               Intrinsics.a(saveTextView, "saveTextView");
               saveTextView.setEnabled(true);
            } else {
               switch(status) {
               case LOADING:
                  TextView loadingView = (TextView)AccountSettingsActivity.this.findViewCached(R.id.saveTextView);
                  Intrinsics.a(loadingView, "saveTextView");
                  loadingView.setEnabled(false);
                  break;
               case SUCCESS:
                  // On SUCCESS the save button is hidden, re-enabled for when it shows again, and
                  // a confirmation message is sent to messageConsumer.
                  TextView hiddenView = (TextView)AccountSettingsActivity.this.findViewCached(R.id.saveTextView);
                  Intrinsics.a(hiddenView, "saveTextView");
                  hiddenView.setVisibility(8);
                  TextView enabledView = (TextView)AccountSettingsActivity.this.findViewCached(R.id.saveTextView);
                  Intrinsics.a(enabledView, "saveTextView");
                  enabledView.setEnabled(true);
                  AccountSettingsActivity.this.messageConsumer().accept(AccountSettingsActivity.this.getString(2131820754));
               // SUCCESS runs on to this label and stops at its break, so the ERROR branch never
               // runs after a success. Any status not named here leaves the button unchanged.
               default:
                  break;
               case ERROR:
                  TextView errorView = (TextView)AccountSettingsActivity.this.findViewCached(R.id.saveTextView);
                  Intrinsics.a(errorView, "saveTextView");
                  errorView.setEnabled(true);
               }
            }

         }
      };
   }
}
