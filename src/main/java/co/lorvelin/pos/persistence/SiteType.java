/*
 * Lists site kinds, each with a fixed short id (2600–2602, 2605, 2606), an i18n key and two
 * permission flags. Every constant overrides getId and getI18NId. The two store types also
 * override canAccessOtherSite to false and allowSetSitePriceOnly to true, while the rest keep the
 * defaults of true and false. getType maps a stored id back to its constant.
 */
package co.lorvelin.pos.persistence;

import co.lorvelin.pos.service.I18NTranslateble;

public enum SiteType implements I18NTranslateble, DomainData.ShortDomainTypeInterface {
    CommissionSite {
	    @Override
	    public short getId() {
		    return 2600;
	    }

	    @Override
	    public String getI18NId() {
		    // CommissionSite uses the key "SiteType.Shop", which is not derived from its name, so
		    // its translation must exist under that key.
		    return "SiteType.Shop";
	    }
    },

    PhysicalSite {
	    @Override
	    public short getId() {
		    return 2601;
	    }

	    @Override
	    public String getI18NId() {
		    return "SiteType.PhysicalSite";
	    }
    },

    VirtualSite {
	    @Override
	    public short getId() {
		    return 2602;
	    }

	    @Override
	    public String getI18NId() {
		    return "SiteType.VirtualSite";
	    }
    },

    DIRECTED_OPERATED_STORE {
	    @Override
	    public short getId() {
		    return 2605;
	    }

	    @Override
	    public String getI18NId() {
		    // The key differs from the constant's name, so translations are looked up by this
		    // literal.
		    return "SiteType.DIRECT_OPERATED_STORE";
	    }

	    @Override
	    public boolean canAccessOtherSite() {
		    return false;
	    }

	    @Override
	    public boolean allowSetSitePriceOnly() {
		    return true;
	    }
    },

    FRANCHISED_STORE {
	    @Override
	    public short getId() {
		    return 2606;
	    }

	    @Override
	    public String getI18NId() {
		    return "SiteType.FRANCHISED_STORE";
	    }

	    @Override
	    public boolean canAccessOtherSite() {
		    return false;
	    }

	    @Override
	    public boolean allowSetSitePriceOnly() {
		    return true;
	    }
    };

	/**
	 *
	 * @return true if user can view other site's data
	 */
	public boolean canAccessOtherSite() {

		return true;
	}

	/**
	 * Defaults to false; only DIRECTED_OPERATED_STORE and FRANCHISED_STORE return true.
	 */
	public boolean allowSetSitePriceOnly() {

		return false;
	}

	/**
	 * Linear scan. An unknown id such as 2603 gives null.
	 */
	public static SiteType getType(short id) {

		for (SiteType s : values()) {
			if (s.getId() == id) {
				return s;
			}
		}
		return null;
	}
}
