/*
 * Holds GameItemData, which declares no fields.
 */
package com.quavizo.app.core.vm.main.data;

public class MainPageData {

    public static class GameItemData {
    }
}
