/*
 * Declares the Dagger component tree for the app. SingletonC is the root, with ServiceC and
 * ActivityRetainedC under it. ActivityC and ViewModelC sit under ActivityRetainedC, FragmentC and
 * ViewC under ActivityC, and ViewWithFragmentC under FragmentC. A parent gains a child only by
 * installing that child's builder module, which names the subcomponent and binds its Builder to
 * the matching Hilt builder interface. Each component can use bindings from all its ancestors, and
 * its scope annotation ties cached objects to that component's lifetime.
 */
package com.drasatix.novaplusapp;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.drasatix.novaplusapp.data.sync.SyncWorker_HiltModule;
import com.drasatix.novaplusapp.di.DatabaseModule;
import com.drasatix.novaplusapp.di.NetworkModule;
import com.drasatix.novaplusapp.di.RepositoryModule;
import com.drasatix.novaplusapp.ui.screens.auth.LoginViewModel_HiltModules;
import com.drasatix.novaplusapp.ui.screens.home.HomeViewModel_HiltModules;
import com.drasatix.novaplusapp.ui.screens.profile.ProfileViewModel_HiltModules;
import com.drasatix.novaplusapp.ui.screens.registro.RegistroDetailViewModel_HiltModules;
import com.drasatix.novaplusapp.ui.screens.registro.RegistroViewModel_HiltModules;
import com.drasatix.novaplusapp.ui.screens.service.ServiceDetailViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

// Definiciones de componentes Hilt (singleton, actividad, fragmento, vista, ViewModel, servicio).
public final class NovaApplication_HiltComponents {
  /**
   * Serves only as a holder for nested types; the private constructor keeps it from being
   * instantiated.
   */
  private NovaApplication_HiltComponents() {}

  /**
   * Child of FragmentC through ViewWithFragmentCBuilderModule; it installs no modules, so it sees
   * only what FragmentC and its ancestors provide.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installing ViewWithFragmentCBuilderModule makes ViewWithFragmentC its child, and the
   * entry-point interfaces expose that builder and the default ViewModel factories to fragment
   * code.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC via ViewCBuilderModule, with no modules of its own; it shares ViewScoped
   * with ViewWithFragmentC but is a separate component holding separate instances.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installs the BindsModule of the same six ViewModels whose KeyModule sits in ActivityRetainedC,
   * so adding a ViewModel means listing its BindsModule here and its KeyModule there.
   */
  @Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      , HomeViewModel_HiltModules.BindsModule.class
      , LoginViewModel_HiltModules.BindsModule.class
      , ProfileViewModel_HiltModules.BindsModule.class
      , RegistroDetailViewModel_HiltModules.BindsModule.class
      , RegistroViewModel_HiltModules.BindsModule.class
      , ServiceDetailViewModel_HiltModules.BindsModule.class
  })
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Implements MainActivity_GeneratedInjector, so MainActivity is injected from here; the
   * SessionManager and SyncManager it receives must be bound here or in ActivityRetainedC or
   * SingletonC. Its builder modules make FragmentC and ViewC its children.
   */
  @Subcomponent(modules = {
      HiltWrapper_ActivityModule.class
      , HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      , FragmentCBuilderModule.class
      , ViewCBuilderModule.class
  })
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds each ViewModel's KeyModule plus the builder modules that make ActivityC and ViewModelC
   * its children, so both can use its ActivityRetainedScoped bindings.
   */
  @Subcomponent(modules = {
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
      , HiltWrapper_ActivitySavedStateHandleModule.class
      , HomeViewModel_HiltModules.KeyModule.class
      , LoginViewModel_HiltModules.KeyModule.class
      , ActivityCBuilderModule.class
      , ViewModelCBuilderModule.class
      , ProfileViewModel_HiltModules.KeyModule.class
      , RegistroDetailViewModel_HiltModules.KeyModule.class
      , RegistroViewModel_HiltModules.KeyModule.class
      , ServiceDetailViewModel_HiltModules.KeyModule.class
  })
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC via ServiceCBuilderModule; with no modules of its own, service injection
   * draws only on bindings visible from SingletonC.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component: it lists the database, network, repository and sync-worker modules plus the
   * builder modules for ActivityRetainedC and ServiceC. It implements
   * NovaApplication_GeneratedInjector, so the HiltWorkerFactory set by
   * NovaApplication_MembersInjector must be resolvable from these modules. It carries both the
   * jakarta and javax Singleton annotations, so bindings scoped with either annotation can live
   * here.
   */
  @Component(modules = {
      ApplicationContextModule.class
      , DatabaseModule.class
      , HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      , HiltWrapper_WorkerFactoryModule.class
      , NetworkModule.class
      , ActivityRetainedCBuilderModule.class
      , ServiceCBuilderModule.class
      , RepositoryModule.class
      , SyncWorker_HiltModule.class
  })
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements NovaApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so FragmentC becomes its child; it follows the same pattern as
   * ViewWithFragmentCBuilderModule.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes ViewC a child of the activity component rather than of a
   * fragment.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so ViewModelC is a sibling of ActivityC, not nested under it,
   * and cannot see ActivityScoped bindings.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, which makes ActivityC its child.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, making ActivityRetainedC a direct child of the root.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, making ServiceC a direct child of the root alongside
   * ActivityRetainedC.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
