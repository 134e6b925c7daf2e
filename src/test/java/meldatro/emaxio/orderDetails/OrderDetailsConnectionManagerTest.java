/*
 * Downloads order details through OrderDetailsConnectionManager from the test server for one known
 * and one unknown order number. download routes both the success and the error listener into one
 * reference, waits until either fires and casts the reply, so an unknown order still arrives as a
 * parsed response whose status is error and whose order number is null.
 */
package meldatro.emaxio.orderDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import meldatro.emaxio.EmaxioTestBase;
import meldatro.emaxio.orderDetails.dto.OrdersDetailResponse;
import meldatro.emaxio.orderDetails.io.OrderDetailsConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsConnectionManagerTest extends EmaxioTestBase {

    private OrdersDetailResponse download(String orderNo) throws InterruptedException {
        AtomicReference<Object> reply = new AtomicReference<>();
        new OrderDetailsConnectionManager().downloadOrderDetail(RuntimeEnvironment.getApplication(), orderNo,
                reply::set, reply::set, "test");
        idleUntil(() -> reply.get() != null);
        return (OrdersDetailResponse) reply.get();
    }

    @Test
    public void anOrderAndAnUnknownOrder() throws Exception {
        OrdersDetailResponse order = download("A-1001");
        assertEquals("success", order.status);
        assertEquals("Asha Rao", order.buyerName);
        assertEquals(2, order.tickets.size());
        // The total is a double, so it is compared within 0.001.
        assertEquals(347.5, order.totalAmount, 0.001);

        OrdersDetailResponse unknown = download("Z-9");
        assertEquals("error", unknown.status);
        assertNull(unknown.orderNo);
    }
}
