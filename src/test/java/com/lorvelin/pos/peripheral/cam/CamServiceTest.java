/*
 * Checks CamServiceImpl against services built as dynamic proxies. It tests which payments have a
 * camera clip a given user may play. It also tests the clip's URL, built from the camera serial of
 * the till that took the payment and a window of 30 seconds on each side of the payment time.
 */
package com.lorvelin.pos.peripheral.cam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionPaymentMapper;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.UserRoleService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A payment's camera clip: the camera of the till that took it, from 30 s before to 30 s after. */
class CamServiceTest {

    /**
     * Makes an instance of the interface whose every method call goes to the handler, which
     * receives the called method and its arguments.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }

    private static TransactionPayment payment(int licenseId) {
        TransactionPayment payment = new TransactionPayment();
        payment.setPaymentDate(new GregorianCalendar(2026, Calendar.DECEMBER, 17, 10, 0, 0).getTime());
        payment.setLicenseId(licenseId);
        return payment;
    }

    @Test
    void clipOfThePaymentsTillCameraForStaffAllowedToPlayIt() throws Exception {
        // payment 1 taken on this till (licence 7), 2 on another till with a camera, 3 on one without
        Map<Long, TransactionPayment> payments = Map.of(1L, payment(7), 2L, payment(8), 3L, payment(9));
        PosConfig config = new PosConfig();
        config.peripheralPreferences.cam.serial.value = "CAM7";
        CamServiceImpl cam = new CamServiceImpl();
        Field mapper = CamServiceImpl.class.getDeclaredField("transactionPaymentMapper");
        mapper.setAccessible(true);
        // The mapper field is private, so it is set through reflection. Any mapper call returns
        // the payment keyed by its first argument, or null.
        mapper.set(cam, proxy(TransactionPaymentMapper.class, (p, m, a) -> payments.get(a[0])));
        // Only user 5 holds the play-video role, so user 6 is refused and payment 1 has no clip
        // for 6.
        cam.userRoleService = proxy(UserRoleService.class, (p, m, a) -> a[0].equals(5) && a[1] == UserRoleDomain.Till_PLAY_CAM_VIDEO);
        cam.posConfigService = proxy(PosConfigService.class, (p, m, a) -> config);
        // getPosLicenseId makes licence 7 this till, whose camera comes from the local config
        // (CAM7). Any other call gives licence 8 a configuration holding camera CAM8 and gives
        // licence 9 nothing, so payment 3 has no camera.
        cam.licenseService = proxy(LicenseService.class, (p, m, a) -> m.getName().equals("getPosLicenseId") ? 7
                : a[0].equals(8) ? "<Configuration><PeripheralPreferences><Camera><Serial value=\"CAM8\"/></Camera></PeripheralPreferences></Configuration>"
                : null);

        assertTrue(cam.isVideoAvailble(1, 5));
        assertTrue(cam.isVideoAvailble(2, 5));
        assertFalse(cam.isVideoAvailble(3, 5));
        assertFalse(cam.isVideoAvailble(1, 6));
        // When pos.service.host is unset, the test uses the same fallback host that the service is
        // expected to use.
        String host = System.getProperty("pos.service.host", "files.camhost.example");
        // A payment at 10:00:00 gives from 09:59:30 and to 10:00:30, each written as year, month,
        // day, hour, minute and second digits.
        assertEquals("http://" + host + "/cam/play.html?deviceSerial=CAM7&from=20261217095930&to=20261217100030", cam.getVideoUrl(1));
        assertEquals("http://" + host + "/cam/play.html?deviceSerial=CAM8&from=20261217095930&to=20261217100030", cam.getVideoUrl(2));
    }
}
