package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A runtime-permission request: the permissions, the request code, whether a rationale screen is
 * shown, and the texts of the rationale and of the blocking (settings) prompt. Passed between
 * screens as bytes.
 */
public class PermissionModel implements Serializable {
    public static final long serialVersionUID = 1L;
    public PermissionScreen rationaleMode;
    public int requestCode;
    public ArrayList<String> permissions;
    public String rationaleTitle;
    public String rationaleMessage;
    public String title;
    public String message;

    public PermissionModel(PermissionScreen rationaleMode, int requestCode, List<String> permissions,
                           String rationaleTitle, String rationaleMessage, String title, String message) {
        this.rationaleMode = rationaleMode;
        this.requestCode = requestCode;
        this.permissions = new ArrayList<String>(permissions);
        this.rationaleTitle = rationaleTitle;
        this.rationaleMessage = rationaleMessage;
        this.title = title;
        this.message = message;
    }

    public String[] getPermissions() {
        return permissions.toArray(new String[0]);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PermissionScreen getRationaleMode() {
        return rationaleMode;
    }

    /** Title of the blocking prompt that leads to the settings. */
    public String getTitle() {
        return title;
    }

    /** Message of the blocking prompt that leads to the settings. */
    public String getMessage() {
        return message;
    }

    public static byte[] toBytes(PermissionModel model) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(model);
        out.close();
        return bytes.toByteArray();
    }

    public static PermissionModel fromBytes(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return (PermissionModel) in.readObject();
        } finally {
            in.close();
        }
    }

    public static PermissionModel copyOf(PermissionModel model) throws IOException, ClassNotFoundException {
        return fromBytes(toBytes(model));
    }
}
