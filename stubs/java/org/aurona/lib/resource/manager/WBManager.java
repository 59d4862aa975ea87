// Stand-in for the outside library's org.aurona.lib.resource.manager.WBManager: a list of resources.
package org.aurona.lib.resource.manager;

import org.aurona.lib.resource.WBRes;

public interface WBManager {
    int getCount();

    WBRes getRes(int pos);

    WBRes getRes(String name);

    boolean isRes(String name);
}
