/*
 * Paired resume and pause callbacks for pages shown inside a ViewPager.
 */
package com.renmelin.toothin.ui.uimanager;

public interface ViewPagerRealShowHide {
    
    public void onResumeForViewPager();
    
    public void onPauseForViewPager();

}
