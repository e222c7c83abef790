package com.quavizo.app.core.data.model.jump;

/**
 * Where a tap leads; read by AppJumpHandler.
 */
public class AppBaseJumpInfoBean {
}
