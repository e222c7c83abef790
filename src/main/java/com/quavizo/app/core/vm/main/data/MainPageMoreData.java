package com.quavizo.app.core.vm.main.data;

public class MainPageMoreData {
}
