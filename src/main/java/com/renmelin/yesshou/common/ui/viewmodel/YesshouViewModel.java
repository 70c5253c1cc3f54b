package com.renmelin.yesshou.common.ui.viewmodel;

import com.renmelin.toothin.model.ViewModel;

/**
 * Base of the app's view models.
 */
public class YesshouViewModel extends ViewModel {
}
