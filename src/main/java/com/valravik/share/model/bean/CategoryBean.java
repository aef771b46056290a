/*
 * Holds a flat list of category entries; CatList is a non-static inner class, so creating one
 * needs an enclosing CategoryBean instance.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {


    public List<CatList> catList;

    public class CatList implements Serializable {
        public int id;
        public String name;
        public int status;
        public String createTime;
        public String updateTime;
        public int parentId;
        public String img;

    }

}
