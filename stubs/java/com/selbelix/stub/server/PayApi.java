// Stand-in of the app's backend server (stubs/): the payment service's notice that an order is paid
// (alipay.notify, posted by the Alipay stand-in only after a test's own call lets a payment succeed).
package com.selbelix.stub.server;

import static com.selbelix.stub.server.Store.now;
import static com.selbelix.stub.server.Store.str;

import com.google.gson.JsonObject;

public final class PayApi implements Module {
    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.route("alipay.notify", r -> {
            String orderId = r.need("out_trade_no");
            if (!"TRADE_SUCCESS".equals(r.get("trade_status"))) throw new ApiException(1, "交易未成功");
            for (JsonObject order : store.table("consultant_order").values()) {
                if (orderId.equals(str(order, "id")) || orderId.equals(str(order, "order_sn"))) {
                    order.addProperty("pay_status", 1);
                    order.addProperty("pay_time", now());
                    return null;
                }
            }
            throw new ApiException(404, "订单不存在");
        });
    }
}
