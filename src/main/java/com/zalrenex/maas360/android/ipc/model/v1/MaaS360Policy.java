package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.FeatureState;
import unnamed.Logger;

/**
 * The app policy the agent holds for the app: data-loss restrictions, which managed apps are
 * enabled for the customer (the browser-service entitlement among them), import rules and the
 * enterprise gateway settings. Written and read field by field in this order.
 */
public class MaaS360Policy implements IMaaS360Parcelable {

    private static final String loggerName = "MaaS360Policy";

    public String name;
    public String version;
    public boolean copyPasteAllowed;
    public boolean saveAsAllowed;
    public boolean shareAllowed;
    public FeatureState screenshotAllowed = FeatureState.NOT_APPLICABLE;
    public boolean restrictRootedDevice;
    public boolean restrictNotificationsOnLock;
    public boolean printAllowed;
    public boolean secureViewerEnabled;
    public boolean secureEditorEnabled;
    public boolean secureEmailEnabled;
    public boolean secureBrowserEnabled;
    public ArrayList<String> whiteListedApps = new ArrayList<String>();
    public boolean restrictImportFromCamera;
    public boolean restrictImportFromGallery;
    public boolean restrictImportFromSDCard;
    public boolean allowImportFromApps;
    public HashSet<String> fileImportAllowedApps = new HashSet<String>();
    public boolean restrictImport;
    public ArrayList<String> workplaceApps = new ArrayList<String>();
    public boolean maaS360GatewayForAppSdkEnabled;
    public String defaultMaaS360EnterpriseGateway;
    public HashMap<String, String> regionalMaaS360EnterpriseGateways = new HashMap<String, String>();
    public ArrayList<String> proxyAllowedList = new ArrayList<String>();
    public ArrayList<String> proxyBlockedList = new ArrayList<String>();

    public MaaS360Policy() {
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Same policy when name and version match.
     */
    public boolean isDuplicatePolicy(MaaS360Policy other) {
        return other != null && name != null && name.equals(other.name)
                && version != null && version.equals(other.version);
    }

    public boolean isCopyPasteAllowed() {
        return copyPasteAllowed;
    }

    public boolean isSaveAsAllowed() {
        return saveAsAllowed;
    }

    public boolean isShareAllowed() {
        return shareAllowed;
    }

    public FeatureState isScreenshotAllowed() {
        return screenshotAllowed;
    }

    public boolean shouldRestrictRootedDevice() {
        return restrictRootedDevice;
    }

    public boolean isRestrictNotificationsOnLock() {
        return restrictNotificationsOnLock;
    }

    public boolean isPrintAllowed() {
        return printAllowed;
    }

    public boolean isSecureViewerEnabled() {
        return secureViewerEnabled;
    }

    public boolean isSecureEditorEnabled() {
        return secureEditorEnabled;
    }

    public boolean isSecureEmailEnabled() {
        return secureEmailEnabled;
    }

    /**
     * Whether the browser service is enabled for the customer (a licence check).
     */
    public boolean isSecureBrowserEnabled() {
        return secureBrowserEnabled;
    }

    public List<String> getWhiteListedApps() {
        return whiteListedApps;
    }

    public boolean isRestrictImportFromCamera() {
        return restrictImportFromCamera;
    }

    public boolean isRestrictImportFromGallery() {
        return restrictImportFromGallery;
    }

    public boolean isRestrictImportFromSDCard() {
        return restrictImportFromSDCard;
    }

    public boolean isAllowImportFromApps() {
        return allowImportFromApps;
    }

    public Set<String> getFileImportAllowedApps() {
        return fileImportAllowedApps;
    }

    public boolean isRestrictImport() {
        return restrictImport;
    }

    public List<String> getWorkplaceApps() {
        return workplaceApps;
    }

    public boolean isMaaS360GatewayForAppSdkEnabled() {
        return maaS360GatewayForAppSdkEnabled;
    }

    public String getDefaultMaaS360EnterpriseGateway() {
        return defaultMaaS360EnterpriseGateway;
    }

    public Map<String, String> getRegionalMaaS360EnterpriseGateways() {
        return regionalMaaS360EnterpriseGateways;
    }

    public List<String> getProxyAllowedList() {
        return proxyAllowedList;
    }

    public List<String> getProxyBlockedList() {
        return proxyBlockedList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFromString(byte[] data, int protocolVersion) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class<?> cls = super.resolveClass(desc);
                if ((Collection.class.isAssignableFrom(cls) || Map.class.isAssignableFrom(cls)) && cls.getName().startsWith("java.util.")) {
                    return cls;
                }
                throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
            }
        };
        name = (String) ois.readObject();
        version = (String) ois.readObject();
        copyPasteAllowed = ois.readBoolean();
        saveAsAllowed = ois.readBoolean();
        shareAllowed = ois.readBoolean();
        screenshotAllowed = FeatureState.values()[ois.readInt()];
        restrictRootedDevice = ois.readBoolean();
        restrictNotificationsOnLock = ois.readBoolean();
        printAllowed = ois.readBoolean();
        secureViewerEnabled = ois.readBoolean();
        secureEditorEnabled = ois.readBoolean();
        secureEmailEnabled = ois.readBoolean();
        secureBrowserEnabled = ois.readBoolean();
        whiteListedApps = (ArrayList<String>) ois.readObject();
        restrictImportFromCamera = ois.readBoolean();
        restrictImportFromGallery = ois.readBoolean();
        restrictImportFromSDCard = ois.readBoolean();
        allowImportFromApps = ois.readBoolean();
        fileImportAllowedApps = (HashSet<String>) ois.readObject();
        restrictImport = ois.readBoolean();
        workplaceApps = (ArrayList<String>) ois.readObject();
        maaS360GatewayForAppSdkEnabled = ois.readBoolean();
        defaultMaaS360EnterpriseGateway = (String) ois.readObject();
        regionalMaaS360EnterpriseGateways = (HashMap<String, String>) ois.readObject();
        proxyAllowedList = (ArrayList<String>) ois.readObject();
        proxyBlockedList = (ArrayList<String>) ois.readObject();
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(name);
            oos.writeObject(version);
            oos.writeBoolean(copyPasteAllowed);
            oos.writeBoolean(saveAsAllowed);
            oos.writeBoolean(shareAllowed);
            oos.writeInt(screenshotAllowed.ordinal());
            oos.writeBoolean(restrictRootedDevice);
            oos.writeBoolean(restrictNotificationsOnLock);
            oos.writeBoolean(printAllowed);
            oos.writeBoolean(secureViewerEnabled);
            oos.writeBoolean(secureEditorEnabled);
            oos.writeBoolean(secureEmailEnabled);
            oos.writeBoolean(secureBrowserEnabled);
            oos.writeObject(whiteListedApps);
            oos.writeBoolean(restrictImportFromCamera);
            oos.writeBoolean(restrictImportFromGallery);
            oos.writeBoolean(restrictImportFromSDCard);
            oos.writeBoolean(allowImportFromApps);
            oos.writeObject(fileImportAllowedApps);
            oos.writeBoolean(restrictImport);
            oos.writeObject(workplaceApps);
            oos.writeBoolean(maaS360GatewayForAppSdkEnabled);
            oos.writeObject(defaultMaaS360EnterpriseGateway);
            oos.writeObject(regionalMaaS360EnterpriseGateways);
            oos.writeObject(proxyAllowedList);
            oos.writeObject(proxyBlockedList);
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }
}
