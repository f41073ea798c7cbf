/*
 * Turns receipt barcodes back into global transaction ids, and turns ids into barcode text as
 * plain decimal strings. decode first checks that the barcode contains one of four
 * transaction-type prefixes followed by digits, a run of T/S letters and more digits. It then
 * reads a till number before the T or, failing that, a site number before the S, plus the local id
 * at the end. The result is that local id added to a start offset for the till (read through the
 * license mapper) or the site (read through the site mapper). Each start offset is converted by
 * GeneratorUtil and cached in the generatorStartId map after its first lookup.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.utils.GeneratorUtil;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.LicenseMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.SiteMapper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class TransactionSerialEncoderServiceImpl implements
        TransactionSerialEncoderService {
    
    private SiteMapper            siteMapper;
    private LicenseMapper         licenseMapper;
    
    @SuppressWarnings("unused")
    private class GeneratorSetting implements Comparable<GeneratorSetting> {

        private int siteTillId;
        private String siteTillSymbol;
        private long generatorStartId;

        public GeneratorSetting(int siteTillId, String siteTillSymbol, long generatorStartId) {
            setSiteTillId(siteTillId);
            setSiteTillSymbol(siteTillSymbol);
            setGeneratorStartId(generatorStartId);
        }

        public int getSiteTillId() {
            return siteTillId;
        }

        public void setSiteTillId(int siteTillId) {
            this.siteTillId = siteTillId;
        }

        public String getSiteTillSymbol() {
            return siteTillSymbol;
        }

        public void setSiteTillSymbol(String siteTillSymbol) {
            this.siteTillSymbol = siteTillSymbol;
        }

        public long getGeneratorStartId() {
            return generatorStartId;
        }

        public void setGeneratorStartId(long generatorStartId) {
            // The stored value is the argument times 1000, so the constructor, which goes through
            // this setter, also scales: passing 5 makes getGeneratorStartId return 5000.
            this.generatorStartId = generatorStartId * 1000L;
        }

        @Override
        public int compareTo(GeneratorSetting o) {
            if(generatorStartId == o.getGeneratorStartId()){
                return 0;
            } else if(generatorStartId > o.getGeneratorStartId()){
                return 1;
            }
            return -1;
        }
    }
    
    /**
     * decode uses find(), so the prefix may appear anywhere in the barcode; "[TS]+" accepts any
     * run of T and S letters between the two digit groups.
     */
    private static final Pattern FORMATED_SALES_RECEIPT_PATTERN = Pattern.compile(TransactionType.SALES.getBarcodePrefix() + "\\d+[TS]+\\d+");
    private static final Pattern FORMATED_PO_RECEIPT_PATTERN = Pattern.compile(TransactionType.PURCHASE.getBarcodePrefix() + "\\d+[TS]+\\d+");
    private static final Pattern FORMATED_ST_RECEIPT_PATTERN = Pattern.compile(TransactionType.STOCK_TRANSFER.getBarcodePrefix() + "\\d+[TS]+\\d+");
    private static final Pattern FORMATED_STR_RECEIPT_PATTERN = Pattern.compile(TransactionType.STOCK_TRANSFER_REQUEST.getBarcodePrefix() + "\\d+[TS]+\\d+");
    /**
     * The lookahead matches a digit run that is directly followed by a T without consuming the T,
     * so group(0) is just the till number.
     */
    private static final Pattern FORMATED_RECEIPT_TILL_ID_PATTERN = Pattern.compile("\\d+(?=T+)");
    private static final Pattern FORMATED_RECEIPT_SITE_ID_PATTERN = Pattern.compile("\\d+(?=S+)");
    /**
     * Takes the digit run that ends the barcode right after a T or S, which is the till- or
     * site-local transaction number.
     */
    private static final Pattern FORMATED_RECEIPT_ID_PATTERN = Pattern.compile("(?<=[TS]+)\\d+$");
    
    /**
     * Caches start offsets under "T" + till id or "S" + site id, so each mapper row is read at
     * most once per key; nothing in this class removes entries.
     */
    private HashMap<String, Long> generatorStartId = new HashMap<>();
    
    public TransactionSerialEncoderServiceImpl() {

    }

    public SiteMapper getSiteMapper() {
        return siteMapper;
    }

    @Inject
    public void setSiteMapper(SiteMapper siteMapper) {
        this.siteMapper = siteMapper;
    }

    public LicenseMapper getLicenseMapper() {
        return licenseMapper;
    }

    @Inject
    public void setLicenseMapper(LicenseMapper licenseMapper) {
        this.licenseMapper = licenseMapper;
    }

    @PostConstruct
    public void postConstruct() {

    }

    @Override
    public String encode(long transactionId) {
        // Delegates with shortVersion false, although the two-argument form returns the same
        // decimal text either way.
        return encode(transactionId, false);
    }

    @Override
    public String encode(long transactionId, boolean shortVersion) {
        return "" + transactionId;
    }

    @Override
    public Long decode(String barcode) {
        Long transId = null;
        if( FORMATED_SALES_RECEIPT_PATTERN.matcher(barcode).find() || 
            FORMATED_PO_RECEIPT_PATTERN.matcher(barcode).find() || 
            FORMATED_ST_RECEIPT_PATTERN.matcher(barcode).find() || 
            FORMATED_STR_RECEIPT_PATTERN.matcher(barcode).find()){
            
            Matcher matcher = FORMATED_RECEIPT_TILL_ID_PATTERN.matcher(barcode);
            int tillId = 0;
            int siteId = 0;
            if(matcher.find()){
                tillId = Integer.parseInt("" + matcher.group(0));
            }
            // The site number is only looked for when no non-zero till number was found, so a till
            // number takes precedence over a site number.
            if(tillId == 0){
                matcher = FORMATED_RECEIPT_SITE_ID_PATTERN.matcher(barcode);
                if(matcher.find()){
                    siteId = Integer.parseInt("" + matcher.group(0));
                }
            }
            matcher = FORMATED_RECEIPT_ID_PATTERN.matcher(barcode);
            int localTransId = 0;
            if(matcher.find()){
                localTransId = Integer.parseInt("" + matcher.group(0));
            }
            
            if (localTransId > 0) {
                if (tillId > 0) {
                    if(!generatorStartId.containsKey("T" + tillId)){
                        int generatorIdSetting = licenseMapper.selectByPrimaryKey(tillId).getGeneratorStartId();
                        
                        generatorStartId.put("T" + tillId, 
                            GeneratorUtil.getLongGeneratorStartId(generatorIdSetting));
                    }
                    
                    // For a barcode ending in "4T120", tillId is 4 and localTransId is 120, so the
                    // result is the cached "T4" start offset plus 120.
                    transId = generatorStartId.get("T" + tillId) + localTransId;
                }else if (siteId > 0) {
                    if(!generatorStartId.containsKey("S" + siteId)){
                        int generatorIdSetting = siteMapper.selectByPrimaryKey(siteId).getGeneratorStartId();
                        
                        generatorStartId.put("S" + siteId, 
                            GeneratorUtil.getLongGeneratorStartId(generatorIdSetting));
                    }
                    
                    transId = generatorStartId.get("S" + siteId) + localTransId;
                }
            }
        }
        return transId;
    }

    @Override
    public String encodeBarcode(long transactionId) {
        
        if(transactionId <= 99999999999L){
            return transactionId + "";
        }else{
            return "" + transactionId;
        }
    }

}
