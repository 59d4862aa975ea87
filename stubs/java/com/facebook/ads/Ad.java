// Stand-in for the outside ad service (Facebook Audience Network's com.facebook.ads), which is not rebuilt:
// it loads nothing. Ad is what AdListener reports about.
package com.facebook.ads;

public interface Ad {
}
