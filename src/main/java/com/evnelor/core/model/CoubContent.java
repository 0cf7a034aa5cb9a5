/*
 * Holds only nested enums naming video types, preview and frame qualities, audio levels and video
 * qualities, with no fields or methods.
 */
package com.evnelor.core.model;

abstract public class CoubContent {



    public enum VideoType {
        flv,
        mp4
    }

    public enum MicroPreviewQuality {
        micro,
        micro_2x
    }

    public enum FirstFrameQuality {
        big,
        med,
        small,
        ios_large
    }

    public enum Audio {
        high,
        mid,
        low;
    }

    public enum VideoQuality {
        big,
        med,
        small;
    }

}
