/*
 * Holds province, city and area names as a three-level tree filled from JSON.
 */
package net.welvetec.mixin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级数据（Gson 解析）：省 -> cities -> areas
 */
public class BeanCity {

    private String title;
    /**
     * Initialised so that a province whose JSON has no cities key gives an empty list rather than
     * null, since Gson keeps field initialisers when a class has a no-argument constructor.
     */
    private List<City> cities = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<City> getCities() {
        return cities;
    }

    /**
     * 选择器第一级显示的文字
     */
    @Override
    public String toString() {
        return title;
    }

    public static class City {
        private String title;
        private List<Area> areas = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public List<Area> getAreas() {
            return areas;
        }
    }

    public static class Area {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
