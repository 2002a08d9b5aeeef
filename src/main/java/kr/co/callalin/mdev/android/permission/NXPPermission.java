/*
 * Holds one permission's name, optional description, group name and grant result. Only the grant
 * result and the name have values before any setter is called. NXPRequestPermissionInfo creates
 * one per permission name and reads the grant result back into its result array.
 */
package kr.co.callalin.mdev.android.permission;

import android.content.pm.PackageManager;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

@Deprecated
@ExcludeFromDocs
public class NXPPermission {

    @Deprecated
    private String description;
    /**
     * Final and set only by the constructors; NXPRequestPermissionInfo also uses it as the map
     * key.
     */
    @Deprecated
    private final String name;
    /**
     * Starts as PackageManager.PERMISSION_DENIED (-1) and changes only through setGrantResult.
     */
    @Deprecated
    private int grantResult = PackageManager.PERMISSION_DENIED;
    @Deprecated
    private String groupName;

    @Deprecated
    public NXPPermission(String name) {
        // The one-argument form leaves description null.
        this(name, null);
    }

    @Deprecated
    public NXPPermission(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Deprecated
    public String getDescription() {
        return description;
    }

    @Deprecated
    public int getGrantResult() {
        return grantResult;
    }

    @Deprecated
    public String getGroupName() {
        return groupName;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    @Deprecated
    public void setDescription(String description) {
        this.description = description;
    }

    @Deprecated
    public void setGrantResult(int grantResult) {
        this.grantResult = grantResult;
    }

    @Deprecated
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Deprecated
    @Override
    public String toString() {
        // For example, name "A" with nothing else set prints NXPPermission[name: A, groupName:
        // null, description: null, grantResult: -1].
        return "NXPPermission[" +
                "name: " + name + ", " +
                "groupName: " + groupName + ", " +
                "description: " + description + ", " +
                "grantResult: " + grantResult + "]";
    }

    @Deprecated
    public static final int PERMISSION_OPTIONAL = 0;

    @Deprecated
    public static final int PERMISSION_REQUIRED = 1;
}
