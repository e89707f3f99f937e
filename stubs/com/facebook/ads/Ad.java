// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: there is
// no ad network, so an ad loads at once as a plain placeholder.
package com.facebook.ads;

public interface Ad {
}
