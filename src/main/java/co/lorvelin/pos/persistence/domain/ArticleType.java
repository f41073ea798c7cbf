/*
 * Classifies articles into fixed kinds, each with a numeric id, an i18n key and two flags. The
 * base methods default to container and no inventory tracking, and each constant overrides only
 * what differs. geType turns a stored code back into a constant.
 */
package co.lorvelin.pos.persistence.domain;

public enum ArticleType {

	Folder {
		@Override
		public short getId() {
			return 900;
		}

		@Override
		public String getI18nId() {
			return null;
		}
	},
	ArchiveFolder {
		@Override
		public short getId() {
			return 901;
		}

		@Override
		public String getI18nId() {
			return null;
		}

	},
	Article {
		@Override
		public short getId() {
			return 902;
		}

		@Override
		public boolean isContainer() {
			return false;
		}
		
		@Override
		public boolean isTrackInventory() {
			return true;
		}

		@Override
		public String getI18nId() {
			return "ProductType.Article";
		}

	},
	Voucher {
		@Override
		public short getId() {
			return 903;
		}

		@Override
		public boolean isContainer() {
			return false;
		}
		
		@Override
		public String getI18nId() {
			return null;
		}

	},
	OptionArticle {
		@Override
		public short getId() {
			return 904;
		}

		@Override
		public boolean isContainer() {
			return false;
		}

		@Override
		public boolean isTrackInventory() {
			return true;
		}

		@Override
		public String getI18nId() {
			return null;
		}
	},
	HotKey{
		@Override
		public short getId() {
			return 905;
		}

		@Override
		public boolean isContainer() {
			return false;
		}
		
		@Override
		public boolean isTrackInventory()
		{
			return false;
		}
		
		@Override
		public String getI18nId() {
			return "ProductType.HotKey";
		}
	},
	LimtedEntryCard{
		@Override
		public short getId() {
			return 906;
		}

		@Override
		public boolean isContainer() {
			return false;
		}
		
		@Override
		public boolean isTrackInventory()
		{
			return false;
		}
		
		@Override
		public String getI18nId() {
			return "ProductType.LimtedEntryCard";
		}
	},
	SERVICE{
		@Override
		public short getId() {
			return 907;
		}

		@Override
		public boolean isContainer() {
			return false;
		}

		@Override
		public boolean isTrackInventory()
		{
			return false;
		}
		
		@Override
		public String getI18nId() {
			return "ProductType.Service";
		}
	};
	;

	/**
	 * The ids run from 900 to 907, one for each constant, and they are all distinct, so geType's
	 * fallback search finds at most one match.
	 */
	public abstract short getId();

	
	/**
	 * Only Article and OptionArticle return true; every other constant keeps this default of
	 * false.
	 */
	public boolean isTrackInventory()
	{
		return false;
	}
	/**
	 * Folder and ArchiveFolder keep this true; every other constant overrides it to false.
	 */
	public boolean isContainer()
	{
		return true;
	}
	/**
	 * Folder, ArchiveFolder, Voucher and OptionArticle return null, so callers must cope with a
	 * missing key.
	 */
	public abstract String getI18nId();

	public static ArticleType geType(short articleTypeDomainId) {
		ArticleType toReturn = null;
		switch (articleTypeDomainId)
		{
			// Codes 200, 201 and 202 map straight to the first three constants without consulting
			// getId.
			case 200:
				toReturn = Folder;
				break;
			case 201:
				toReturn = ArchiveFolder;
				break;
			case 202:
				toReturn = Article;
				break;
			default:
				// Any other code is compared with getId, so 907 yields SERVICE; with no match,
				// such as 0, toReturn stays null.
				for(ArticleType type : ArticleType.values())
				{
					if (type.getId()== articleTypeDomainId)
					{
						toReturn = type;
					}
				}
				break;
		}
		return toReturn;
	}

}
