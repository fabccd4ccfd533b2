package com.callaren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.callaren.GameTestBase;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.handler.MrPayOrderDBHandler;

import org.junit.Test;

public class CommonMrSdkTest extends GameTestBase {

    @Test
    public void loginGivesTheServersUidAndIsNewOnlyTheFirstTime() {
        assertNull(init().error);
        Result<ResponseLoginData> first = login();
        assertNull(first.error);
        assertFalse(first.data.getUid().isEmpty());
        assertTrue(first.data.isNew());
        Result<ResponseLoginData> second = login();
        assertEquals(first.data.getUid(), second.data.getUid());
        assertFalse(second.data.isNew());
    }

    @Test
    public void unpaidPayFailsAndKeepsTheOrder() {
        init();
        login();
        Result<Void> result = pay();
        assertEquals(0, result.error.getCode());
        assertEquals(1, new MrPayOrderDBHandler(activity).getPayOrders().size());
    }
}
