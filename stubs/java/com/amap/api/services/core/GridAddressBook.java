/*
 * Part of the AMap stand-in (not an SDK class): the stand-in's gazetteer, shared by its reverse
 * geocoder, its input tips and its location fixes. An address is computed from the coordinates on a
 * decimal grid, so nearby points share their larger parts:
 *   city      1 degree cell       "北31东121市" (N/S latitude degrees, E/W longitude degrees)
 *   district  0.1 degree cell     "第" + first decimals of |lat| and |lng| + "区"      e.g. "第23区"
 *   township  0.01 degree cell    "第" + second decimals + "街道"                     e.g. "第58街道"
 *   street    0.001 degree cell   "经纬" + third decimals + "路"                      e.g. "经纬47路"
 *   number    0.0001 degree cell  (fourth decimal of |lat| x 10 + that of |lng| + 1) + "号"
 * The formatted address joins city, district, township, street and number; the POI name is street
 * and number. For (31.2345, 121.4789): 北31东121市第24区第37街道经纬48路60号.
 */
package com.amap.api.services.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GridAddressBook {

    private static final Pattern CITY = Pattern.compile("([北南])(\\d+)([东西])(\\d+)市");

    private GridAddressBook() {
    }

    public static final class Place {
        public final String city;
        public final String district;
        public final String township;
        public final String street;
        public final String number;
        public final String poiName;
        public final String formatted;

        Place(String city, String district, String township, String street, String number) {
            this.city = city;
            this.district = district;
            this.township = township;
            this.street = street;
            this.number = number;
            this.poiName = street + number;
            this.formatted = city + district + township + street + number;
        }
    }

    /** Whether the point is a real coordinate the gazetteer can name. */
    public static boolean isValid(double latitude, double longitude) {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude)
                && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }

    public static Place lookup(double latitude, double longitude) {
        long a = (long) Math.floor(Math.abs(latitude) * 10000 + 1e-7);
        long b = (long) Math.floor(Math.abs(longitude) * 10000 + 1e-7);
        String city = (latitude >= 0 ? "北" : "南") + (a / 10000) + (longitude >= 0 ? "东" : "西") + (b / 10000) + "市";
        String district = "第" + (a / 1000) % 10 + (b / 1000) % 10 + "区";
        String township = "第" + (a / 100) % 10 + (b / 100) % 10 + "街道";
        String street = "经纬" + (a / 10) % 10 + (b / 10) % 10 + "路";
        String number = ((a % 10) * 10 + (b % 10) + 1) + "号";
        return new Place(city, district, township, street, number);
    }

    /** The centre of a city cell named by lookup, or null for a name the gazetteer did not make. */
    public static double[] cityCentre(String city) {
        if (city == null) {
            return null;
        }
        Matcher m = CITY.matcher(city.trim());
        if (!m.matches()) {
            return null;
        }
        double lat = Long.parseLong(m.group(2)) + 0.5;
        double lng = Long.parseLong(m.group(4)) + 0.5;
        return new double[]{"北".equals(m.group(1)) ? lat : -lat, "东".equals(m.group(3)) ? lng : -lng};
    }
}
