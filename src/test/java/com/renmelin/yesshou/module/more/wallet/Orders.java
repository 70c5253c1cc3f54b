package com.renmelin.yesshou.module.more.wallet;

import org.robolectric.RuntimeEnvironment;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;

/** Places orders the way the services screens do (ServingController against the stand-in server). */
final class Orders {

	private Orders() {
	}

	/** A paid order of the free package 507 (赵强, 技师): in service, two items. */
	static OrderBackViewModel freePackage() {
		return await(cb -> ServingController.getInstance().submitOrder(RuntimeEnvironment.getApplication(), cb, "",
				AppHost.DEMO_PHONE, "0", "", "507", "1", "1"));
	}

	/** An unpaid order of item 301 (299 yuan, Alipay). */
	static OrderBackViewModel unpaidItem() {
		return await(cb -> ServingController.getInstance().submitOrderItem(RuntimeEnvironment.getApplication(), cb, "301",
				"1", "", AppHost.DEMO_PHONE, "0", ""));
	}

	/** An unpaid order of the technician's package 508 (699 yuan, two lessons; Alipay). */
	static OrderBackViewModel unpaidPackage() {
		return await(cb -> ServingController.getInstance().submitOrder(RuntimeEnvironment.getApplication(), cb, "",
				AppHost.DEMO_PHONE, "0", "", "508", "1", "1"));
	}

	/** Item 302 (199 yuan) paid with the member card's balance. */
	static OrderBackViewModel paidByCard() {
		return paidByCard("302");
	}

	/** This item paid with the member card's balance (200 yuan seeded). */
	static OrderBackViewModel paidByCard(String itemId) {
		return await(cb -> ServingController.getInstance().itemOrderSubmit(RuntimeEnvironment.getApplication(), cb, itemId,
				"", "", "1", "0", "", "3"));
	}

	private interface Call {
		boolean send(UICallbackImpl cb);
	}

	/**
	 * Blocks until the callback delivers a result or an error. An error becomes an AssertionError,
	 * so a test fails at the order step. A success carrying null never ends the wait.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T await(Call call) {
		// A one-element array lets the anonymous callback hand its value back to this method.
		Object[] out = new Object[1];
		// The boolean that send returns is ignored; only the callback's value counts.
		call.send(new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object obj) {
				out[0] = obj;
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable e) {
				out[0] = e;
			}
		});
		AppHost.waitUntil(() -> out[0] != null);
		if (out[0] instanceof Throwable) {
			throw new AssertionError((Throwable) out[0]);
		}
		return (T) out[0];
	}
}
