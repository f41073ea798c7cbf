/*
 * JAXB mapping of the "Preference" document that PosConfigServiceImpl reads from and writes to
 * preference.xml. Public fields map to child elements, and the nested static classes model grouped
 * preferences. Most leaf values are PreferenceSetting objects holding one string attribute. Apart
 * from CreatArticle, which creates its two settings, the fields start as null, so callers must
 * expect null for anything absent from the file.
 */
package co.lorvelin.pos.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Preference")
public class PosPreference {
    /**
     * The wrapper puts the charts as repeated Chart elements inside a single Dashboard element.
     */
    @XmlElementWrapper(name = "Dashboard")
    @XmlElement(name = "Chart")
    public List<ChartPref> dashboard;
    @XmlElement(name = "CreatArticle")
    public CreatArticle creatArticle;
    @XmlElement(name = "LastPrintLabelDateTime")
    public PreferenceSetting lastPrintLabelDateTime;
    @XmlElement(name = "LastPrintLabelOutputFilePath")
    public PreferenceSetting lastPrintLabelOutputFilePath;
    /**
     * There is no wrapper here, so each id is a repeated PausedChannelId element directly under
     * the root.
     */
    @XmlElement(name = "PausedChannelId")
    public List<Integer> pausedChannelIds;
    @XmlElement(name = "EnableAllFeature")
    public PreferenceSetting enableAllFeature;
    @Deprecated
    @XmlElement(name = "Language")
    public PreferenceSetting language;
    @XmlElement(name = "ProductExpWarn")
    public ProductExpWarn productExpWarn;
    @XmlElement(name = "CustomerBirthdayWarn")
    public CustomerBirthdayWarn customerBirthdayWarn;
    @XmlElement(name = "CustomerIntelliSearchMode")
    public PreferenceSetting customerIntelliSearchMode;


    static public class ChartPref {
        @XmlAttribute(name = "Size")
        public String size;
        @XmlAttribute(name = "Name")
        public String name;
        @XmlAttribute(name = "Period")
        public String period;
        @XmlAttribute(name = "BaseDate")
        public String baseDate;
        /**
         * As a primitive int, this holds 0 when the attribute is absent.
         */
        @XmlAttribute(name = "SiteId")
        public int siteId;
    }

    public static class CreatArticle {

        @XmlElement(name = "SelectedFirstOption")
        public PreferenceSetting selectedFirstOption;
        @XmlElement(name = "SelectedSecondOption")
        public PreferenceSetting selectedSecondOption;

        /**
         * Both options exist even before any XML is read, so callers can set values without null
         * checks.
         */
        public CreatArticle() {
            selectedFirstOption = new PreferenceSetting();
            selectedSecondOption = new PreferenceSetting();
        }
    }

    static public class ProductExpWarn {
        @XmlElement(name = "NotAlertPeriod")
        public PreferenceSetting notAlertPeriod;
        @XmlElement(name = "LastClosedDate")
        public PreferenceSetting lastClosedDate;
    }

    static public class CustomerBirthdayWarn {
        @XmlElement(name = "NotAlertPeriod")
        public PreferenceSetting notAlertPeriod;
        @XmlElement(name = "LastClosedDate")
        public PreferenceSetting lastClosedDate;
    }

    static public class PreferenceSetting {
        @XmlAttribute
        public String value;

        /**
         * The no-arg constructor is what JAXB uses when it builds instances while reading.
         */
        public PreferenceSetting() {
        }

        public PreferenceSetting(String value) {
            this.value = value;
        }

    }
}
