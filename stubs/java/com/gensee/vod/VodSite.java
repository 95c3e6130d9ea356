// Stand-in for the Gensee video SDK, which no registry serves: there is no video engine to release.
package com.gensee.vod;

public class VodSite {
    public static void release() {
    }
}
