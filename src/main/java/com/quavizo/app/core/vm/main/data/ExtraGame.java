/*
 * A titled game collection: the title and the games listed under it.
 */
package com.quavizo.app.core.vm.main.data;

import java.util.List;

/**
 * @Description 游戏合集
 */
public class ExtraGame {

    public String title;

    public List<MainPageMoreData> list;
}
