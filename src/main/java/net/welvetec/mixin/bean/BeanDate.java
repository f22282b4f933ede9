/*
 * Holds a three-level picker tree: a BeanDate holds a list of Entity, and each Entity holds a list
 * of Child, with a key and a title at every level. Lists start empty rather than null. The getters
 * hand back the stored list itself, so adding to it changes the bean, and the setters replace the
 * list reference outright.
 */
package net.welvetec.mixin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务时间三级选择：日期 -> 小时 -> 分钟
 */
public class BeanDate {

    private String key;
    private String title;
    /**
     * Starts as an empty list, so getEntitys is non-null until setEntitys is called with null.
     */
    private List<Entity> entitys = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Entity> getEntitys() {
        return entitys;
    }

    public void setEntitys(List<Entity> entitys) {
        this.entitys = entitys;
    }

    /**
     * 选择器第一级显示的文字
     */
    @Override
    public String toString() {
        // Returns title unchanged, which is null when setTitle was never called.
        return title;
    }

    /**
     * 小时
     */
    public static class Entity {
        private String key;
        private String title;
        /**
         * Like entitys, starts empty and is swapped, not copied, by setChilds.
         */
        private List<Child> childs = new ArrayList<>();

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Child> getChilds() {
            return childs;
        }

        public void setChilds(List<Child> childs) {
            this.childs = childs;
        }
    }

    /**
     * 分钟
     */
    public static class Child {
        private String key;
        private String title;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
