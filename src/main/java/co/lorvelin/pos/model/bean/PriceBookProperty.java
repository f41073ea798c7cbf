/*
 * A subclass of PriceBook that adds no members, so it behaves exactly like PriceBook.
 */
package co.lorvelin.pos.model.bean;

import co.lorvelin.pos.persistence.mybatis.model.PriceBook;

public class PriceBookProperty extends PriceBook {
}
