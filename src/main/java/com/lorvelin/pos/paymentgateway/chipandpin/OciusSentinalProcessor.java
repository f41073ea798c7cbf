/*
 * Drives a local card-terminal program over a TCP connection to localhost port 25000, exchanging
 * comma-separated text records for login, transactions, logout and reports, and parsing the
 * replies into ChipAndPinTransResult objects. Each operation builds a record and hands it to
 * sendRequest, which uses sendSocketRequest for one round trip and processSocketResponse to
 * interpret the reply, resending when the terminal reports it is not logged in. sendSocketRequest
 * starts a fresh reader thread and connection for every request; the connection code can launch
 * the terminal program when nothing answers. The static needLogin flag is shared by all instances
 * and the static connection code: launching the program sets it, sending a login clears it, and
 * while it is set the next request is preceded by a login.
 */
package com.lorvelin.pos.paymentgateway.chipandpin;

import co.lorvelin.utils.LogUtil;
import co.lorvelin.utils.NumberUtil;

import com.lorvelin.pos.paymentgateway.chipandpin.model.ChipAndPinTransResult;
import com.lorvelin.pos.paymentgateway.chipandpin.model.TransactionResult;
import com.lorvelin.pos.paymentgateway.chipandpin.util.SocketUtil;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OciusSentinalProcessor extends AbstractChipAndPinProcessor{
	/**
	 * Account and terminal credentials: companyAccountNumber opens and companyAccountId closes
	 * every transaction record, while terminalLogin and terminalPin go into every login record.
	 */
	String companyAccountId;
	String companyAccountNumber;
	String terminalLogin;
	String terminalPin;
	private static final Logger LOGGER = LogManager.getLogger(OciusSentinalProcessor.class);
	/**
	 * processSocketResponse recognises a transaction by comparing the prefix with this constant by
	 * reference, so callers must pass the constant itself.
	 */
	private static final String TRANSACTION_RECORD_PREFIX = "T";
	private static final int OCIUS_SOCKET_PORT = 25000;
	

	public static String RECEIPT_MERCHANT_COPY = "Receipt Merchant Copy.txt";
	public static String RECEIPT_CUSTOMER_COPY = "Receipt Customer Copy.txt";
	public static String LAST_RECEIPT = "Last Receipt.txt";
	
	/**
	 * processResult treats -99 and the type's own user-cancel code as a cancellation;
	 * needPrintMerchantReceipt also counts -1.
	 */
	public static final int RESPONSE_USER_CANCELLED1 = -99;
	public static final int RESPONSE_USER_CANCELLED2 =  -1;
	
	public static final int RETURN_CODE_ACCEPTED = 0;
	public static final int RETURN_CODE_DECLINED = 7;
	
	private String cardType = null;
	
	public static final String REQUEST_LOGOUT = "0";
	public static final String REQUEST_LOGOUT_AND_CLOSE = "2";
	public static final String REQUEST_LOGIN = "2";
	public static final int RESPONSE_EFT_NOT_ALLOWED = -21;
	public static final int RESPONSE_SERVICE_NOT_ALLOWED = -31;
	public static final int RESPONSE_ALREADY_LOGGED_IN = -84;
	public static final int RESPONSE_NOT_LOGGED_IN = -85;
	public static final int RESPONSE_CARD_SCHEME_NOT_ACCEPTED = -5;
	public static final int RESPONSE_SENTINEL_TIMEOUT_WAITING_FOR_CARD = -135;
	/**
	 * Not final: loginTerminalSentinel replaces it with "L2", and both the automatic login in
	 * sendSocketRequest and the login check in processSocketResponse read its current value.
	 */
	private static String LOGIN_RECORD_PREFIX = "L";
	private static final String LOGOUT_RECORD_PREFIX = "O";
	private static final String REPORT_PREFIX = "REP";
	private static final String SUBMIT_OFFLINE_TRANS_RECORD_PREFIX = "OLS";
	public static final String REPRINT_TYPE_CUSTOMER_RECEIPT = "101";
	private static final String OCIUS_CONFIG_FILE_STRING = "C:/Program Files/VeriFone/Ocius Sentinel/ocius.ini";
	
	// static: the login in the super constructor runs before instance field initialisers
	private static char seperator = ',';
	/**
	 * Set by the static connectViaSocket after it launches the terminal program; cleared when
	 * sendSocketRequest sends a login record and after loginTerminal succeeds.
	 */
	private static boolean needLogin = true;
	private String path = "C:/";
	private long delay = 240;

	boolean running = false;
	String result = "";
	
	public OciusSentinalProcessor() throws ChipAndPinException, IOException {
		super(ChipAndPinType.OCIUS_SENTINEL);
	}
	
	@Override
	void initial() throws IOException {
		// Only launches the terminal program; connecting and logging in are left to the first
		// request, since needLogin starts true.
		startOcius();
	}
	
	@Override
	public void loginTerminal() throws IOException, ChipAndPinException {
		// Starts at -31 so the loop runs at least once; processSocketResponse also returns -31 for
		// an empty reply, so an unanswered login is retried.
		int result = RESPONSE_SERVICE_NOT_ALLOWED;
		ChipAndPinTransResult r = null;
		int loopCount = 0;
			// At most 15 attempts, each after a one-second pause: the pre-increment makes the 16th
			// check false, so a terminal that keeps answering -31 ends with that code and the
			// exception below.
			while(result == RESPONSE_SERVICE_NOT_ALLOWED && ++loopCount <=15) {
				try {Thread.sleep(1000);} catch (Exception e) {}
				r = loginTerminalSentinel();
				result = r.getResultCode();
				if(LOGGER.isInfoEnabled()){
					LOGGER.info(LogUtil.build("Logged In Terminal").build(type, result));
				}
			}
	
			// -84 means a session is already open and counts as success; r is non-null here
			// because the loop always runs once.
			if(result == RESPONSE_ALREADY_LOGGED_IN) {
				result = RETURN_CODE_ACCEPTED;
			}
			if (result != RETURN_CODE_ACCEPTED) {				
				String message = "Could not logon to the Chip and Pin terminal. Reason: " + result + ": " + r.getMessage();
				throw new ChipAndPinException(message);
			}
			
			// Cleared only after success, so after a failed login the next request still sends its
			// own login first.
			needLogin = false;
	}
	
	public ChipAndPinTransResult loginTerminalSentinel() throws IOException, ChipAndPinException {
		// Assigning the literal changes the shared prefix, so later automatic logins and the
		// reference check in processSocketResponse use "L2" as well.
		LOGIN_RECORD_PREFIX = "L2";
		String menuOptions = "1 2 {1 {*}} {2 {*}}";
		// Sent as L2,login,pin,1 2 {1 {*}} {2 {*}}; sendSocketRequest adds the CR LF ending.
		return sendRequest(LOGIN_RECORD_PREFIX, terminalLogin + seperator + terminalPin  + seperator + menuOptions + "");
	}

	@Override
	public ChipAndPinTransResult logoutAndCloseTerminal() throws IOException, ChipAndPinException {
		try {
			// Offline-stored transactions are submitted before logging out; any failure is
			// swallowed so the logout record is still sent.
			sendRequest(SUBMIT_OFFLINE_TRANS_RECORD_PREFIX, null);
		} catch (Exception ex) {}
		return sendRequest(LOGOUT_RECORD_PREFIX, REQUEST_LOGOUT_AND_CLOSE);
	}
	
	@Override
	public int reprintLastCustomerReceipt() throws IOException,
			ChipAndPinException {

		// A REP record with type 101; the returned code is the one after processSocketResponse's
		// mapping, so 0 means accepted.
		return sendRequest(REPORT_PREFIX, REPRINT_TYPE_CUSTOMER_RECEIPT).getResultCode();
	}
	
	/**
	 * Sends prefix,function (a null function gives just the prefix and a separator, e.g. "OLS,")
	 * and resends the same record while processSocketResponse marks the result for retry. An
	 * interrupted send is only logged and leaves result at its previous value, null on the first
	 * pass, which processSocketResponse turns into -31.
	 */
	public ChipAndPinTransResult sendRequest(String requestPrefix, String function) throws IOException, ChipAndPinException {
		String result = null;
		boolean loop = true;
		ChipAndPinTransResult r = null;
		while(loop) {
			try {
				result = sendSocketRequest("" + requestPrefix + seperator + ((function != null)?function:""));				
			} catch (InterruptedException e2) {
				LOGGER.error(e2.getMessage(), e2);
			}
			r = processSocketResponse(requestPrefix, result);
			loop = r.isRetry();
		}
		return r;
	}


	@Override
	public void receiptCleanUp() {
		if(LOGGER.isDebugEnabled()){LOGGER.debug("receiptCleanUp start");}
		// Relative names resolve against the process working directory; the last-receipt file is
		// not touched.
		File merchantReceipt = new File(RECEIPT_MERCHANT_COPY);
		File customerReceipt = new File(RECEIPT_CUSTOMER_COPY);
		if (merchantReceipt.exists()) {
			merchantReceipt.delete();
		}
		if (customerReceipt.exists()) {
			customerReceipt.delete();
		}
		if(LOGGER.isDebugEnabled()){LOGGER.debug("receiptCleanUp end");}

	}
	

	
	/**
	 * Parses a raw reply into a code and message; a null reply or one of at most one character
	 * keeps the defaults -999999 and the cannot-communicate message.
	 */
	public ChipAndPinTransResult processResult(String resultString, boolean isTransactionRequest) {
		int resultCode = -999999;
		String response = "Cannot communicate with chip and pin device.";
		if(LOGGER.isDebugEnabled()){LOGGER.debug("processResult: " + resultString);}
		ChipAndPinTransResult result = new ChipAndPinTransResult();
		if(resultString != null && resultString.length()>1 && !"".equalsIgnoreCase(resultString)){
			String[] fields = null;
    		if(isTransactionRequest) {
				// Transaction replies: the first character is dropped and the rest split on the
				// separator, giving the code in field 0, cashback in field 3, card type in field
				// 12 and the message in the last field; for "X0,a,b,5.00,...,Done" that is code 0,
				// cashback 5.00 and message Done.
				fields = resultString.substring(1).split(""+seperator);
				response = fields[fields.length - 1];
				try {
					resultCode = Integer.parseInt(fields[0]);
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					resultCode = -999999;
				}
				
				TransactionResult r = new TransactionResult();
				result.setTransactionResult(r);
				try {
					// An empty or non-numeric cashback field throws NumberFormatException and
					// leaves the cashback unset.
					r.setCashback(new BigDecimal(fields[3]));
				} catch (NumberFormatException nfe) {
				}
				try {
					// Any failure here, including a reply with fewer than 13 fields, leaves the
					// card type unset.
					r.setCardType(fields[12]);
				} catch (Exception ex) {
				}

			} else {
				// Other replies: the message is the text after the last separator and the code
				// lies between the first character and the first separator; "L0,x,OK" gives code 0
				// and message OK.
				int index = resultString.lastIndexOf(seperator);
				response = resultString.substring(index + 1);
				index = resultString.indexOf(seperator);
				try {
					resultCode = Integer.parseInt(resultString.substring(1, index));
				} catch (NumberFormatException nfe) {
					resultCode = -999999;
				}
			}
    		// Checked on the raw text after either parse, so this phrase anywhere in the reply
    		// replaces the parsed code with 400; needPrintMerchantReceipt counts 400 as well.
    		if (resultString.contains("EFT Not Allowed")) {
				resultCode = 400;
				response = "Device is not responding. Please reboot the device and click the login button from Option menu";
			}
	
		}
		
		// Also checked for the -999999 default, which matches neither cancel code, so only a
		// cancel code parsed from the reply changes the message.
		if (resultCode == type.getUserCancelReponseCode() || resultCode == RESPONSE_USER_CANCELLED1) {
			response = "Payment Processing Cancelled";
		} 
		result.setResultCode(resultCode);
		result.setMessage(response);
		
		return result;
	}

	/**
	 * Starts the program without waiting for it; the default relative path resolves against the
	 * working directory.
	 */
	private static void startOcius() throws IOException {
		   // the setting pos.terminal.program names the terminal program; one array element keeps the space in the path
		   Runtime.getRuntime().exec(new String[] {new File(System.getProperty("pos.terminal.program", "utils/Ocius Sentinel/OciusSentinel.exe")).getAbsolutePath()});
		}


	@Override
	public ChipAndPinTransResult submitTransaction(boolean isCardHolderPresent, String ref, BigDecimal transactionValue, BigDecimal cashBackValue)
			throws IOException, ChipAndPinException {
		// Cashback is written only for a positive transaction value with a cashback amount above
		// zero; otherwise field 10 stays empty.
		boolean isCashBack = NumberUtil.isPositive(transactionValue) && NumberUtil.isPositive(cashBackValue);
		String transactionType = (NumberUtil.isPositive(transactionValue))?"01":"02"; // 01 = SALE, 02 = REFUND
		String modifier = (isCardHolderPresent)?"0000":"0008"; // 8 = CARD_NOT_PRESENT
		if(LOGGER.isDebugEnabled()) {LOGGER.debug("submitTransaction start");}
		try {
			// Builds 23 fields: account number, type, modifier, six empty fields, amount,
			// cashback, ten empty fields, reference and account id; 10.00 with 5.00 cashback gives
			// ...,0000,,,,,,,10.00,5.00,,,,,,,,,,,ref,id, and sendRequest adds the leading "T,".
			StringBuilder record = new StringBuilder();
			record.append(companyAccountNumber).append(seperator);
			record.append(transactionType).append(seperator);
			record.append(modifier).append(seperator);
			record.append(seperator);  // filler
			record.append(seperator);  // filler
			record.append(seperator);  // filler
			record.append(seperator);  // filler
			record.append(seperator);  // filler
			record.append(seperator);  // filler
			// Written in BigDecimal's own text form, so the scale and any sign go out unchanged.
			record.append(transactionValue).append(seperator);
			if (isCashBack) {
				record.append(cashBackValue);
			}
			record.append(seperator);
			record.append(seperator);
			record.append(seperator);
			record.append(seperator);
			record.append(seperator);
			record.append(seperator);
			record.append(seperator);
			record.append(seperator);
			record.append(seperator);
			record.append(seperator);
			record.append(seperator);
			record.append(ref).append(seperator);
			record.append(companyAccountId);
			
			if(LOGGER.isDebugEnabled()) {LOGGER.debug("submitTransaction: record: " + record.toString());}

			return sendRequest(TRANSACTION_RECORD_PREFIX, record.toString());
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			// Every failure, including a ChipAndPinException from sendRequest, is logged and
			// replaced by this single message.
			throw new ChipAndPinException("The Chip and Pin terminal is not communicating.\n\nThis may be because it is awaiting a response. \n\nPlease check Ocius for PC in the icon tray (bottom right-hand corner of screen).");
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public char getSeperator() {
		return seperator;
	}

	public void setSeperator(char seperator) {
		// seperator is static, so this changes the separator for every instance and for the login
		// records built in static and shared code.
		this.seperator = seperator;
	}

	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}
	
	/**
	 * One round trip on a new connection: a SocketReader thread connects and collects the reply
	 * while this thread writes the request, polls for the reply and then closes the reader.
	 * Returns the reply text, or an empty string when the reader ends without a complete reply.
	 */
	public String sendSocketRequest(String request) throws IOException, InterruptedException {
		String response = "";
		// login records carry the terminal PIN, so only their prefix is logged
		String loggableRequest = (request != null && request.startsWith("L")) ? LOGIN_RECORD_PREFIX : request;
		if(LOGGER.isDebugEnabled()){LOGGER.debug("Send Socket Request " + loggableRequest);}
		// Owns the connection for one request; data, dataReady and connectionReady are volatile
		// because this thread writes them and the calling thread polls them.
		class SocketReader extends Thread{
			Socket clientSocket = null;
			SocketChannel sc = null;
			Selector selector = null;
			volatile String data = "";
			volatile boolean dataReady = false;
			volatile boolean connectionReady = false;
			boolean stop = false;
		 
			public SocketReader() {
			}
			
			public void run() {
				try {
					while(!stop ){
						Thread.sleep(100);
						if(clientSocket != null && LOGGER.isDebugEnabled()) LOGGER.debug(LogUtil.build("Client Socket").build("isClosed", clientSocket.isClosed()).build("clientSocket.isConnected()", clientSocket.isConnected()));
						// The first pass always takes the connect branch, since sc starts null.
						if (sc != null && sc.isConnected()) {
							if (connectionReady == false) {
									connectionReady = true;
							}
						} else {
							connectionReady = false;
							
							// open and close to do initialisation and get rid of the socket waiting for shutdown
							if(LOGGER.isDebugEnabled()){LOGGER.debug("Opening socket for initialisation purpose");}
					 		// connectViaSocket may launch the terminal program and set needLogin;
					 		// the caller waits for connectionReady before reading needLogin, so a
					 		// fresh launch still gets its login.
					 		clientSocket = connectViaSocket(true);
							try {clientSocket.shutdownOutput();} catch (Exception ex) {}
							try {clientSocket.shutdownInput();} catch (Exception ex) {}
	
							clientSocket.close();
							clientSocket = null;
							if(LOGGER.isDebugEnabled()){LOGGER.debug("Closed socket");}

							boolean connected = false;
							if(LOGGER.isDebugEnabled()){LOGGER.debug("Client Socket connection " + connected);}

							while (connected == false ) {
								Thread.sleep(100);
								try {
									if(LOGGER.isDebugEnabled()){LOGGER.debug("Opening socket channel");}
									sc = SocketChannel.open(new InetSocketAddress(InetAddress
											.getByName("127.0.0.1"), 25000));
									sc.configureBlocking(false);
									selector = Selector.open();
									sc.register(selector, SelectionKey.OP_READ
											| SelectionKey.OP_WRITE);
				
									sc.finishConnect();
									connected = true;
								} catch (ConnectException ce) {
									if(LOGGER.isDebugEnabled()){LOGGER.debug("send socket request connect exception  " + ce.getMessage());}
									
									connected = false;
									Thread.sleep(500);
								} catch (Exception ce) {
									if(LOGGER.isDebugEnabled()){LOGGER.debug("send socket request exception  " + ce.getMessage());}
									
									connected = false;
									Thread.sleep(500);
								}
							}
							connectionReady = true;
						}
						
						boolean innerstop = stop;
						try {
							if(!innerstop) {
								// Each pass sleeps 100 ms and then handles the ready keys;
								// removing each key from the selected set keeps it from being
								// handled twice.
								while (!innerstop && selector.select()>0) {
									Thread.sleep(100);
									Set keys = selector.selectedKeys();
									Iterator i = keys.iterator();
									while (i.hasNext()) {
										SelectionKey key = (SelectionKey) i.next();
										i.remove();
										if (key.isReadable()) {
											try {
												String s = SocketUtil.read(sc);
												if(s.length()>0) {
													// Reads are appended, so a reply split across
													// several reads is joined before the separators are
													// counted.
													data += s;
													
													// a complete response record has at least 17 separators
													if (StringUtils.countMatches(data, ",") >= 17) {
														if(LOGGER.isDebugEnabled()) LOGGER.debug("Data ready " + data);
														// Setting stop ends the outer loop, so the finally
														// block closes the connection as soon as the reply
														// is complete; data stays readable through getData.
														dataReady = true;
														stop = true;
														innerstop = true;
														
														break;
													}
												} else {
													// a readable channel with nothing to read is at end of stream
													throw new EOFException("The terminal closed the connection");
												}
											} catch (IOException e) {
												// A reset or end of stream: the connection has dropped, so the
												// reader stops without a reply.
												LOGGER.error(e.getMessage(), e);
												stop = true;
												innerstop = true;
												break;
											}
										}
									
									}
								}
							} 
						} catch (EOFException eofe) {
							// Read failures, a reset or end of stream, are caught at the read above
							// and stop the reader, so no EOF from the read reaches here; a
							// SocketException stops the reader.
							eofe.printStackTrace();
							LOGGER.error(eofe.getMessage(), eofe);
						} catch (SocketException se) {
							se.printStackTrace();
							LOGGER.error(se.getMessage(), se);
							// A SocketException outside the read ends the reader; other exceptions
							// here are only logged and the loop goes round again, reconnecting if
							// the channel is no longer connected.
							stop = true;
						} catch (Exception ee) {
							ee.printStackTrace();
							LOGGER.error(ee.getMessage(), ee);
						}
						if(LOGGER.isDebugEnabled()) LOGGER.debug("OUT OF LOOP 10");
						Thread.yield();
						Thread.yield();
						Thread.yield();
						Thread.yield();
						Thread.sleep(200);
						if(LOGGER.isDebugEnabled()) LOGGER.debug("OUT OF LOOP 20");
					}
				} catch (Exception e) {
					e.printStackTrace();
					LOGGER.error(e.getMessage(), e);
				} finally {
					// Runs on every exit, including interruption, so the socket, selector and
					// channel are released.
					close();
				}
				if(LOGGER.isDebugEnabled()) LOGGER.debug("OUT OF LOOP 30");
			}
			
			/**
			 * With consume the buffer is emptied after copying, so a later call returns only text
			 * read since.
			 */
			public String getData(boolean consume) {
				String theData = data;
				if(consume) {
					data = "";
				}
				return theData;
			}
			
			public boolean isDataReady() {
				return dataReady;
			}
			
			public boolean isConnectionReady() {
				return connectionReady;
			}
			
			/**
			 * Called from both threads and possibly more than once: every step ignores failures
			 * and null checks skip parts already released; the loop repeats until
			 * clientSocket.close() returns without throwing.
			 */
			public void close() {
				stop = true;
				try {interrupt();} catch (Exception ex) {}
				try {clientSocket.shutdownOutput();} catch (Exception ex) {}
				try {clientSocket.shutdownInput();} catch (Exception ex) {}
				
				boolean closed = false;
				while(clientSocket != null && closed == false) {
					try {
						clientSocket.close();
						closed = true;
					} catch (Exception e) {
						e.printStackTrace();
						closed = false;
						System.out.println("CANNOT CLOSE!!!!!");
					}
				}
				clientSocket = null;
				try {if (selector != null) selector.close();} catch (Exception ex) {}
				try {if (sc != null) sc.close();} catch (Exception ex) {}
				

			}
			
		}

		SocketReader sr = new SocketReader();
		sr.start();
		// Writes need the channel, so the caller waits in 500 ms steps until the reader reports a
		// connection.
		while (!sr.isConnectionReady()) {
			Thread.sleep(500);
			Thread.yield();
			Thread.yield();
			Thread.yield();
		}
		// send request
		
		boolean hadToLogin = false;
		// While a login is pending, the login record goes out in place of any request not starting
		// with L and the request is resent afterwards; a request starting with L counts as the
		// login itself.
		if (needLogin && !request.startsWith("L")) {
			// Uses the current LOGIN_RECORD_PREFIX with the stored credentials and fixed trailing
			// fields, ending in CR LF like every record.
			SocketUtil.write(LOGIN_RECORD_PREFIX + seperator + terminalLogin + seperator + terminalPin + seperator + "0013" + seperator + "01FF\r\n",  sr.sc);
			hadToLogin = true;
			needLogin = false;
		} else {
			
			if(LOGGER.isDebugEnabled()) LOGGER.debug("Sending:" + loggableRequest);
			SocketUtil.write(request + "\r\n", sr.sc);
			if(LOGGER.isDebugEnabled()) LOGGER.debug("Sent");
			if (request.startsWith("L")) {
				needLogin = false;
			}
		}
		
		int delay = 100;
		
		// No timeout: this spins until the reader sees a complete reply or ends without one (the
		// connection dropped), which leaves the response empty, so a terminal that keeps the
		// connection open and never answers blocks the caller indefinitely.
		while(true) {
			if(sr.isDataReady()) {
				response = "" + sr.getData(true);
				break;
			}
			// The reader ended without a complete reply, so response stays empty and
			// processSocketResponse later turns it into -31.
			if(!sr.isAlive() && !sr.isDataReady()) {
				break;
			}
			Thread.sleep(delay);
			Thread.yield();
			Thread.yield();
			Thread.yield();
		}

		// Padding with spaces before taking 20 characters keeps substring in range; an empty reply
		// logs 20 spaces.
		if(LOGGER.isDebugEnabled()) LOGGER.debug("Received:" + (response + "                      ").substring(0, 20)); 

		sr.close();
		
		// The login reply is discarded; needLogin is now false, so the recursive call sends the
		// request directly.
		if (hadToLogin) {
			// the login record was sent in place of the request, so send the request now
			response = sendSocketRequest(request);
		}
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug("Close complete all done. response: " + response);

		return response;

	}
	
	 /**
	  * Shuts down input and output before closing an open socket, printing each failure without
	  * rethrowing so the later steps still run; a null or closed socket is left alone.
	  */
	 public void cancelSocket(Socket clientSocket) {
			if(clientSocket!=null && !clientSocket.isClosed()){
				try {
			        clientSocket.shutdownInput();
			    } catch (IOException e) {
			        e.printStackTrace();
			    }
				try {
			        clientSocket.shutdownOutput();
			    } catch (IOException e) {
			        e.printStackTrace();
			    }
				
				try {
			        clientSocket.close();
			    } catch (IOException e) {
			        e.printStackTrace();
			    }
			}
			clientSocket = null;
	}

	/**
	 * Connects to localhost:25000, first from the fixed local port 25002 and, if that port is
	 * taken, from any port. When both fail and startOciusIfNotRunning is true, it launches the
	 * terminal program, sets needLogin, waits four seconds and retries once a second, relaunching
	 * after each failed round; with false nothing is launched or retried.
	 */
	public static Socket connectViaSocket(boolean startOciusIfNotRunning) throws IOException {
		 long secondsBeforeSentinelLogin = 4;
		// check if a copy of ocious is already running, otherwise start it, then
		// continue.
		Socket clientSocket = null;
		   try {
			   try {
			     clientSocket = new Socket(InetAddress.getByName("localhost"), 25000,InetAddress.getByName("localhost"), 25002 );
			   } catch (BindException be) {
				   try {
					   if(LOGGER.isDebugEnabled()) LOGGER.debug("connectViaSocket 2 " + be.getMessage());
						
					   clientSocket = new Socket();
					   clientSocket.connect(new InetSocketAddress(InetAddress.getByName("localhost"), 25000));
					} catch (Exception e) {
						if(LOGGER.isDebugEnabled()) LOGGER.debug("connectViaSocket 3 " + e.getMessage());
						throw e;
					}
			   }
		   } catch (Exception e1) {
			   if(LOGGER.isDebugEnabled()) LOGGER.debug("connectViaSocket 4 " + e1.getMessage());
			   boolean loop = false;
			   if (startOciusIfNotRunning) {
				   loop = true;
			   }
			   while(loop) {
				   loop = false;
				   try {
					   clientSocket = null;
					   	startOcius();
						needLogin = true;
					    if(LOGGER.isDebugEnabled()) LOGGER.debug("Ocius Sentinel launched, waiting ("+(secondsBeforeSentinelLogin*1000)+") seconds....");

					    try { Thread.sleep(1000 * secondsBeforeSentinelLogin); } catch (Exception ee) {
							   if(LOGGER.isDebugEnabled()) LOGGER.debug("connectViaSocket 5 " + ee.getMessage());
						    }

					    int counter = 0;
					    int maxCounter = 50;
					    while(clientSocket == null) {
					    	// counter is compared before the increment, so a round ends at the
					    	// 52nd check, after 51 connection attempts, and the outer loop
					    	// relaunches the program.
					    	if(counter++ > maxCounter) {
					    		loop = true;
					    		break;
					    	}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
					    	try {
					    		if(LOGGER.isDebugEnabled()) {
					    	    	LOGGER.debug("opening socket: " + counter);
					        	}
							     clientSocket = new Socket(InetAddress.getByName("localhost"), 25000,InetAddress.getByName("localhost"), 25002 );
					             System.out.println ("clientSocket connected");
					    	} catch (BindException be) {
					    		// A busy local port leaves the round and falls back to a socket on
					    		// any local port in the handler below.
					    		throw be;
					    	} catch (Exception ee) {
					    		ee.printStackTrace();
					    		clientSocket = null;
					    	}
					    	if(clientSocket == null || clientSocket.isClosed() || !clientSocket.isConnected()) {
					    		clientSocket = null;
					    	}
					    }
				   } catch (BindException be) {
					   try {
						   clientSocket = new Socket();
						   clientSocket.connect(new InetSocketAddress(InetAddress.getByName("localhost"), 25000));
						   if(LOGGER.isDebugEnabled()) LOGGER.debug("connectViaSocket 5 " + be.getMessage());
					   } catch (UnknownHostException e) {
						   loop = true;
						   if(LOGGER.isDebugEnabled()) LOGGER.debug("connectViaSocket 6 " + e.getMessage());
						   LOGGER.error(e.getMessage(), e);
					   } catch (IOException e) {
						   loop = true;
						   if(LOGGER.isDebugEnabled()) LOGGER.debug("connectViaSocket 7 " + e.getMessage());
						   LOGGER.error(e.getMessage(), e);
					   }
				   } catch (Exception e) {
					   loop = true;
					   if(LOGGER.isDebugEnabled()) LOGGER.debug("connectViaSocket 8 " + e.getMessage());
					   LOGGER.error(e.getMessage(), e);
				   }
				   if(loop) {
					   try {
						   Thread.sleep(1000);
					   } catch (InterruptedException e) {
							// While connections keep failing, interrupting this pause is the only
							// exit; interrupts during the other sleeps are swallowed.
							loop = false;
					   }
				   }
			   }
			   if(LOGGER.isDebugEnabled()) LOGGER.debug("DROPPED OUT!!!!!!!!!");
		   }

		   return clientSocket;
		}


	private class SocketResponse {
		int resultCode = 0;
		boolean retry = false;
		
		private SocketResponse(int resultCode, boolean retry) {
			this.resultCode = resultCode;
			this.retry = retry;
			
		}
	}
	/**
	 * Turns a raw reply into a result and decides whether sendRequest must resend: an empty reply
	 * becomes -31, a login answered -84 becomes accepted, any other request answered -85 triggers
	 * loginTerminal and a retry, and code 0 clears retry.
	 */
	public ChipAndPinTransResult processSocketResponse(String requestPrefix, String result)
			throws IOException, ChipAndPinException {
		// Reference comparison: only the TRANSACTION_RECORD_PREFIX constant itself, as
		// submitTransaction passes it, selects the transaction layout.
		boolean isTransactionRequest = (requestPrefix == TRANSACTION_RECORD_PREFIX);
		ChipAndPinTransResult r = null;
		if(LOGGER.isDebugEnabled()) LOGGER.debug(LogUtil.build("result", result));

		if (result == null || result.equals("")) {
			r = new ChipAndPinTransResult();
			r.setResultCode(RESPONSE_SERVICE_NOT_ALLOWED);
		} else {
			r = processResult(result, isTransactionRequest);
		}

		boolean acceptableResponse = false;
		if(LOGGER.isDebugEnabled()) LOGGER.debug(LogUtil.build("requestPrefix", requestPrefix).build("LOGIN_RECORD_PREFIX", LOGIN_RECORD_PREFIX).build("resultCode", r.getResultCode()).build("RESPONSE_ALREADY_LOGGED_IN", OciusSentinalProcessor.RESPONSE_ALREADY_LOGGED_IN));
		// Also a reference comparison against the current LOGIN_RECORD_PREFIX, which matches the
		// object loginTerminalSentinel passes.
		if(requestPrefix == LOGIN_RECORD_PREFIX && r.getResultCode() == RESPONSE_ALREADY_LOGGED_IN) {
			if(LOGGER.isDebugEnabled()) LOGGER.debug("Got response - already logged in.");
			acceptableResponse = true;
			r.setResultCode(RETURN_CODE_ACCEPTED);
			r.setRetry(false);
		}
		
		// not logged in 
		if(requestPrefix != LOGIN_RECORD_PREFIX && r.getResultCode() == RESPONSE_NOT_LOGGED_IN) {
			if(LOGGER.isDebugEnabled()) LOGGER.debug("Terminal not logged in - logging in...");

			// loginTerminal sends its own requests through sendRequest, so this nests a full login
			// of up to 15 attempts and throws ChipAndPinException if it fails.
			loginTerminal();
			r.setRetry(true);
			if(LOGGER.isDebugEnabled()) LOGGER.debug("Terminal not logged in - login complete, go round again");

		}

		if (acceptableResponse  || r.getResultCode() == RETURN_CODE_ACCEPTED) {
			if(LOGGER.isDebugEnabled()) LOGGER.debug("Got response - acceptable");
			r.setResultCode(RETURN_CODE_ACCEPTED);
			r.setRetry(false);
		} 
		
		
		return r;
	}



	@Override
	public void handleLastExceptionAfterReboot() {
	}


	@Override
	public Boolean needPrintMerchantReceipt(int chipAndPinResult) {
		// Returns TRUE for the listed error and cancel codes, including the 400 set by
		// processResult, and null rather than false for every other code.
		if (chipAndPinResult == RESPONSE_EFT_NOT_ALLOWED || chipAndPinResult == 400 ||  
				chipAndPinResult == RESPONSE_NOT_LOGGED_IN || chipAndPinResult == RESPONSE_SERVICE_NOT_ALLOWED
				|| chipAndPinResult == type.getUserCancelReponseCode() || chipAndPinResult == RESPONSE_USER_CANCELLED1 
				|| chipAndPinResult == RESPONSE_USER_CANCELLED2 || chipAndPinResult == RESPONSE_SENTINEL_TIMEOUT_WAITING_FOR_CARD
				|| chipAndPinResult == RESPONSE_CARD_SCHEME_NOT_ACCEPTED) {
			return true;
		}
		
		return null;
	}

	public String getCompanyAccountId() {
		return companyAccountId;
	}

	public void setCompanyAccountId(String companyAccountId) {
		this.companyAccountId = companyAccountId;
	}
	
	public String getCompanyAccountNumber() {
		return companyAccountNumber;
	}

	public void setCompanyAccountNumber(String companyAccountNumber) {
		this.companyAccountNumber = companyAccountNumber;
	}

	public String getTerminalLogin() {
		return terminalLogin;
	}

	public void setTerminalLogin(String terminalLogin) {
		this.terminalLogin = terminalLogin;
	}
	
	public String getTerminalPin() {
		return terminalPin;
	}

	public void setTerminalPin(String terminalPin) {
		this.terminalPin = terminalPin;
	}

	public boolean isPrintDeclinedReceipt(int result) {
		// Only return code 7 asks for a declined receipt.
		if (result == RETURN_CODE_DECLINED) {
			return true;
		}
		return false;
	}

}
