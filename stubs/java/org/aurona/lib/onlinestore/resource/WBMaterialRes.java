// Stand-in for the outside library's org.aurona.lib.onlinestore.resource.WBMaterialRes: a downloaded material whose content sits in a folder.
package org.aurona.lib.onlinestore.resource;

import java.io.File;

import org.aurona.lib.resource.WBRes;

public class WBMaterialRes extends WBRes {
    private String contentFilePath;
    private String uniqueName;

    public String getContentFilePath() {
        return contentFilePath;
    }

    public void setContentFilePath(String contentFilePath) {
        this.contentFilePath = contentFilePath;
    }

    public boolean isContentExist() {
        return contentFilePath != null && new File(contentFilePath).exists();
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }
}
