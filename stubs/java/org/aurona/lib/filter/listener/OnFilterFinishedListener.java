// Stand-in for the outside library's org.aurona.lib.filter.listener.OnFilterFinishedListener.
package org.aurona.lib.filter.listener;

public interface OnFilterFinishedListener {
    void postFinished();
}
