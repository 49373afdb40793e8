package com.torlanix.o2oshop.model;

import com.torlanix.data.model.o2o.O2OLBSGeoModel;

/**
 * Store-named geo model that adds nothing to the class it extends.
 */
public class StoreGeoModel extends O2OLBSGeoModel  {}
