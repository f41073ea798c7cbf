/*
 * Converts transaction serial numbers to and from strings; decode takes a barcode string and
 * returns a Long.
 */
package co.lorvelin.pos.service;

public interface TransactionSerialEncoderService {


	public String encode(long transactionSerial);

	public String encode(long transactionSerial, boolean supportNegation);

	public Long decode(String barcode128);

	public String encodeBarcode(long transactionSerial);


}
