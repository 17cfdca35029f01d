/*
 * Static pass-throughs that let callers get three services and a readiness flag from
 * ServiceProvider and ServiceLocator through one class.
 */
package unnamed;

public class ServiceAccessor {

    public static PrimaryService getFirstService() {
        return ServiceProvider.getPrimaryService();
    }

    public static NetworkType getSecondService() {
        return ServiceProvider.getNetworkType();
    }

    public static AuxiliaryService getThirdService() {
        return ServiceLocator.getAuxiliaryService();
    }

    public static boolean isServiceReady() {
        return ServiceProvider.isReady();
    }
}
