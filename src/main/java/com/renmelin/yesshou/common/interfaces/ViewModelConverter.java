/*
 * Generic contract that turns one value of type T into a ViewModel.
 */
package com.renmelin.yesshou.common.interfaces;

import com.renmelin.toothin.model.ViewModel;

public interface ViewModelConverter<T> {
	ViewModel changeToViewModel(T t);
}
