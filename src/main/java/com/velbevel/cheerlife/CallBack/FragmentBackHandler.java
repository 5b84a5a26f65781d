package com.velbevel.cheerlife.CallBack;

/**
 * Fragments that implement this may consume a back press. They return true when they handled it.
 */
public interface FragmentBackHandler {
    /**
     * 實現此接口的Fragment可以處理回退事件。
     *
     * @return 如果此片段處理了返回事件，則為true
     *否則返回false。
    */
    boolean onBackPressed();
}
