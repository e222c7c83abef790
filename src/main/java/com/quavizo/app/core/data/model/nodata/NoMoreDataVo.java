package com.quavizo.app.core.data.model.nodata;

/**
 * The "no more" footer row of a list.
 */
public class NoMoreDataVo {
}
