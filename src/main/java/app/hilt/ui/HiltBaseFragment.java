/*
 * Connects a fragment to a Hilt component. It lazily creates one FragmentComponentManager, wraps
 * the host context with FragmentComponentManager.createContextWrapper, and injects members on
 * attach. The component is cast to FragmentInjector and the fragment to MusicBandFragment, so only
 * that subclass can finish injection. Both onAttach overloads build the wrapped context before
 * injecting, and the injected flag limits injection to one call per instance.
 */
package app.hilt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * volatile so the unlocked null check in componentManager sees a fully published manager.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public ContextWrapper componentContext;
   public boolean hasParentContext;
   public boolean injected = false;

   public HiltBaseFragment(int contentLayoutId) {
      super(contentLayoutId);
   }

   /**
    * Builds the wrapper once from the current super context and records whether the get-context
    * fix is disabled; later calls keep the first wrapper.
    */
   private void ensureComponentContext() {
      if(this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   /**
    * Uses double-checked locking on componentLock. Concurrent first calls create the manager only
    * once, and later calls skip the lock.
    */
   public final FragmentComponentManager componentManager() {
      if(this.componentManager == null) {
         synchronized(this.componentLock) {
            if(this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   public void injectMembers() {
      if(!this.injected) {
         this.injected = true;
         ((FragmentInjector)this.generatedComponent()).inject((MusicBandFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public Context getContext() {
      // Before attach, or after detach while hasParentContext is false, the fragment reports no
      // context. Otherwise it returns the wrapper rather than the raw host context.
      if(super.getContext() == null && !this.hasParentContext) {
         return null;
      }
      this.ensureComponentContext();
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      this.injectMembers();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The clone uses a context made by FragmentComponentManager, so views inflated through it
      // see the fragment's component context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // If a wrapper already exists from an earlier attach, its activity must be this one;
      // reattaching to another activity fails the check below.
      if(context != null && FragmentComponentManager.findActivity(context) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      dagger.hilt.internal.Preconditions.checkArgument(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentContext();
      this.injectMembers();
   }
}
