/*
 * Drives OciusSentinalProcessor against a TerminalStub on port 25000. The first test runs a sale,
 * refunds checked against what was taken, a cardholder-not-present sale, a receipt reprint and a
 * logout, then checks the sale line the terminal recorded. The second test has the terminal drop
 * its connections and expects a failure code within a time limit. Each test sets
 * pos.terminal.program and clears it in finally, where it also stops the terminal.
 */
package com.lorvelin.pos.paymentgateway.chipandpin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import co.lorvelin.stubs.TerminalStub;

import com.lorvelin.pos.paymentgateway.chipandpin.model.ChipAndPinTransResult;

import java.math.BigDecimal;
import java.net.BindException;
import java.time.Duration;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Sale and refund through the terminal stand-in on the port the processor names (25000). */
class OciusSentinalProcessorTest {

    @Test
    @Timeout(120)
    void saleThenRefundUpToWhatWasTaken() throws Exception {
        TerminalStub terminal;
        // When port 25000 cannot be bound, the test aborts and is reported as skipped instead of
        // failing.
        try {
            terminal = new TerminalStub(25000);
        } catch (BindException e) {
            // the stand-ins are running: their terminal keeps takings from other runs
            Assumptions.abort("port 25000 is held by a running terminal stand-in");
            // Assumptions.abort always throws; the return only lets the compiler see terminal as
            // assigned on the path below.
            return;
        }
        // /bin/true exits at once with success. The property is set before the processor is built
        // and cleared in finally, so no later test sees it.
        System.setProperty("pos.terminal.program", "/bin/true");
        try {
            OciusSentinalProcessor processor = new OciusSentinalProcessor();
            processor.setCompanyAccountNumber("ACC1");
            processor.setCompanyAccountId("7");

            ChipAndPinTransResult sale = processor.submitTransaction("R-1", new BigDecimal("12.50"));
            assertEquals(OciusSentinalProcessor.RETURN_CODE_ACCEPTED, sale.getResultCode());
            assertEquals("Approved", sale.getMessage());
            assertEquals("VISA", sale.getTransactionResult().getCardType());

            // Refunds are negative amounts. The test expects them to be allowed only up to the
            // 12.50 taken: 5.00 leaves 7.50, so the 8.00 refund below is declined.
            ChipAndPinTransResult refund = processor.submitTransaction("R-2", new BigDecimal("-5.00"), BigDecimal.ZERO);
            assertEquals(OciusSentinalProcessor.RETURN_CODE_ACCEPTED, refund.getResultCode());
            ChipAndPinTransResult tooMuch = processor.submitTransaction("R-3", new BigDecimal("-8.00"), BigDecimal.ZERO);
            assertEquals(OciusSentinalProcessor.RETURN_CODE_DECLINED, tooMuch.getResultCode());
            // A declined result is expected to ask for a declined receipt to be printed.
            assertEquals(true, processor.isPrintDeclinedReceipt(tooMuch.getResultCode()));

            ChipAndPinTransResult cardNotPresent = processor.submitCardholderNotPresentTransaction(new BigDecimal("3"), "R-4");
            assertEquals("VISA CNP", cardNotPresent.getTransactionResult().getCardType());
            assertEquals(OciusSentinalProcessor.RETURN_CODE_ACCEPTED, processor.reprintLastCustomerReceipt());
            assertEquals(OciusSentinalProcessor.RETURN_CODE_ACCEPTED, processor.logoutAndCloseTerminal().getResultCode());
            // Index 1 of the terminal's records is expected to be the sale's comma-separated line.
            // It carries account number ACC1, amount 12.50, reference R-1 and account id 7 in
            // fixed positions, with empty fields between them.
            assertEquals("T,ACC1,01,0000,,,,,,,12.50,,,,,,,,,,,,R-1,7", terminal.records().get(1));
        } finally {
            System.clearProperty("pos.terminal.program");
            terminal.stop();
        }
    }

    @Test
    @Timeout(120)
    void connectionDroppedBeforeTheReplyGivesAFailure() throws Exception {
        TerminalStub terminal;
        try {
            terminal = new TerminalStub(25000);
        } catch (BindException e) {
            Assumptions.abort("port 25000 is held by a running terminal stand-in");
            return;
        }
        System.setProperty("pos.terminal.program", "/bin/true");
        try {
            OciusSentinalProcessor processor = new OciusSentinalProcessor();
            // From here the terminal is expected to close each connection before it replies.
            terminal.dropConnections();

            // The submit runs in another thread and is abandoned after 10 seconds. A processor
            // that waits forever for the reply therefore fails here rather than at the 120-second
            // limit.
            ChipAndPinTransResult sale = assertTimeoutPreemptively(Duration.ofSeconds(10),
                    () -> processor.submitTransaction("R-5", new BigDecimal("1.00")));
            assertEquals(OciusSentinalProcessor.RESPONSE_SERVICE_NOT_ALLOWED, sale.getResultCode());
        } finally {
            System.clearProperty("pos.terminal.program");
            terminal.stop();
        }
    }
}
