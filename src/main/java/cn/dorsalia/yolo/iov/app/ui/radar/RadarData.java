/*
 * One series of a RadarView: a value per vertex, in vertex order, and its colour (RGB; the view
 * applies its own transparency to the fill).
 */
package cn.dorsalia.yolo.iov.app.ui.radar;

import java.util.ArrayList;
import java.util.List;

public class RadarData {

    public final List<Float> values;
    public final int color;

    public RadarData(List<Float> values, int color) {
        this.values = values == null ? new ArrayList<Float>() : values;
        this.color = color;
    }
}
