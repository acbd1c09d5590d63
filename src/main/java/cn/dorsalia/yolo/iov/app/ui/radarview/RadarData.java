/*
 * A series of the diary's radar (ui.radarview.RadarView), in the diary's orange.
 */
package cn.dorsalia.yolo.iov.app.ui.radarview;

import java.util.List;

public class RadarData extends cn.dorsalia.yolo.iov.app.ui.radar.RadarData {

    public RadarData(List<Float> values) {
        super(values, 0xF5A623);
    }
}
