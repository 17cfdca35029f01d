package unnamed;

import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Ensures that a given component can receive intents.
 */
public final class ComponentEnabler {
  /**
   * Enables a component unless it is already enabled.
   *
   * @param packageManager An instance of {@link PackageManager}.
   * @param componentName The component to check.
   * @param defaultState Not used.
   */
  public static void ensureComponentEnabled(PackageManager packageManager, ComponentName componentName,
                                     int defaultState) {
    // Already enabled: nothing to do. Explicitly disabled: enabled at once without a lookup.
    int settingState = packageManager.getComponentEnabledSetting(componentName);

    if (settingState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
      if (settingState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
        String name = componentName.getPackageName();
        String className = componentName.getClassName();

        try {
          // Activities, services and providers are requested so each list can be searched below.
          PackageInfo packageInfo = packageManager.getPackageInfo(name,
              PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                  | PackageManager.GET_PROVIDERS
                  | PackageManager.GET_DISABLED_COMPONENTS);
          ComponentInfo[][] componentInfoList = { packageInfo.activities, packageInfo.services,
              packageInfo.providers };

          // only the first component with a matching name is looked at
          search:
          for (ComponentInfo[] component : componentInfoList) {
            if (component == null)
              continue;

            for (ComponentInfo componentInfo : component) {
              if (componentInfo.name.equals(className)) {
                // if component disabled then enable it, otherwise return component enabled
                if (!componentInfo.isEnabled())
                  break search;

                // In its default state and enabled in the manifest, the component is left
                // untouched.
                return;
              }
            }
          }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
      }

      /* enable the Component */
      packageManager.setComponentEnabledSetting(componentName,
          PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
          PackageManager.DONT_KILL_APP);
    }
  }
}
