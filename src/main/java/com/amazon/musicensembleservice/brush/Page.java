/*
 * A mutable value holder for a page described by eight properties: uri, content, header, title,
 * entity, subtitle, blockRef and a list of filters. Setters store the given references and getters
 * hand back the same ones. equals and hashCode both cover all eight properties, so two pages are
 * equal exactly when every property is null in both or equal. compareTo ranks pages by the same
 * properties in a fixed order and stops at the first one that differs.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

public class Page implements Comparable<Page> {

	/**
	 * The eight fields are each named in equals, hashCode and compareTo, so a new field has to be
	 * added to all three for them to stay consistent.
	 */
	private String blockRef;
	private Content content;
	private Entity entity;
	private List<Filter> filters;
	private Header header;
	private String subTitle;
	private String title;
	private String uri;

	/**
	 * Arrays.hashCode of a one-element array gives 31 plus the string's hash; this constant seeds
	 * every Page hash with the class name.
	 */
	private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Page");

	/**
	 * Null-safe equality: two nulls match through the reference check, and a null on the left
	 * never reaches equals.
	 */
	private static boolean internalEqualityCheck(Object lhs,Object rhs) {
		return (((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs))));
	}
	
	/**
	 * The varargs become an array whose hash depends on element order, so reordering the arguments
	 * in hashCode changes every hash value.
	 */
	private static int internalHashCodeCompute(Object... objects) {
		return Arrays.hashCode(objects);
	}

	/**
	 * Compares this object to another instance to determine equality by
	 * checking each of the attributes for equality.
	 * 
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false; a subclass instance can
		// still compare equal.
		if (!(other instanceof Page)) {
			return false;
		}
		Page rhs = ((Page) other);
		// Comparison stops at the first property that differs.
		return ((((((((((internalEqualityCheck(this.getUri(), rhs.getUri()))&&(internalEqualityCheck(this.getContent(), rhs.getContent())))&&(internalEqualityCheck(this.getHeader(), rhs.getHeader())))&&(internalEqualityCheck(this.getTitle(), rhs.getTitle())))&&(internalEqualityCheck(this.getEntity(), rhs.getEntity())))&&(internalEqualityCheck(this.getSubTitle(), rhs.getSubTitle())))&&(internalEqualityCheck(this.getBlockRef(), rhs.getBlockRef())))&&(internalEqualityCheck(this.getFilters(), rhs.getFilters())))));
	}

	public String getBlockRef() {
		return blockRef;
	}

	public Content getContent() {
		return content;
	}

	public Entity getEntity() {
		return entity;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this page's equality and
	 * hash.
	 */
	public List<Filter> getFilters() {
		return filters;
	}

	public Header getHeader() {
		return header;
	}

	public String getSubTitle() {
		return subTitle;
	}

	/**
	 * The title for the page.
	 * 
	 */
	public String getTitle() {
		return title;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * Returns a hash code for this object by hashing each of the attributes
	 * and returning their combined results.
	 * 
	 */
	@Override
	public int hashCode() {
		// Hashes the class seed and then each property in a fixed order; a null property
		// contributes 0 inside Arrays.hashCode.
		return internalHashCodeCompute(classNameHashCode, this.getUri(), this.getContent(), this.getHeader(), this.getTitle(), this.getEntity(), this.getSubTitle(), this.getBlockRef(), this.getFilters());
	}

	public void setBlockRef(String blockRef) {
		this.blockRef = blockRef;
	}
	
	public void setContent(Content content) {
		this.content = content;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	/**
	 * Keeps the caller's list rather than a copy, so later edits to that list change equals and
	 * hashCode results.
	 */
	public void setFilters(List<Filter> filters) {
		this.filters = filters;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 * The title for the page.
	 * 
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Properties are ranked in this order: uri, content, header, title, entity, subTitle, blockRef
	 * and filters. A null property sorts before a non-null one.
	 */
	@Deprecated
	@Override
	public int compareTo(@Deprecated Page rhs) {
		// A null argument returns -1, which puts a non-null page ahead of it.
		if (rhs == null) {
			return -1;
		}
		if (rhs == this) {
			return 0;
		}
		// Check on the value of 'uri'
		String lhsUri = this.getUri();
		String rhsUri = rhs.getUri();
		// Identical references, including both null, skip straight to the next property.
		if (lhsUri != rhsUri) {
			if (lhsUri == null) {
				return -1;
			}
			if (rhsUri == null) {
				return 1;
			}
			// String is Comparable, so the title-like String properties use lexicographic
			// String.compareTo and never reach the hash fallback below.
			if (lhsUri instanceof Comparable) {
				int comparison = ((Comparable) lhsUri).compareTo(rhsUri);
				if (comparison != 0) {
					return comparison;
				}
			} else {
				if (!lhsUri.equals(rhsUri)) {
					int lhsHash = lhsUri.hashCode();
					int rhsHash = rhsUri.hashCode();
					if (lhsHash<rhsHash) {
						return -1;
					}
					if (lhsHash> rhsHash) {
						return 1;
					}
				}
			}
		}
		// Check on the value of 'content'
		Content lhsContent = this.getContent();
		Content rhsContent = rhs.getContent();
		if (lhsContent != rhsContent) {
			if (lhsContent == null) {
				return -1;
			}
			if (rhsContent == null) {
				return 1;
			}
			// For a type that is not Comparable, unequal values are ranked by hashCode. For
			// example, hashes 5 and 7 return -1.
			if (lhsContent instanceof Comparable) {
				int comparison = ((Comparable) lhsContent).compareTo(rhsContent);
				if (comparison != 0) {
					return comparison;
				}
			} else {
				// If two unequal values have the same hash code, neither return fires and the
				// comparison moves on to the next property.
				if (!lhsContent.equals(rhsContent)) {
					int lhsHash = lhsContent.hashCode();
					int rhsHash = rhsContent.hashCode();
					if (lhsHash<rhsHash) {
						return -1;
					}
					if (lhsHash> rhsHash) {
						return 1;
					}
				}
			}
		}
		// Check on the value of 'header'
		Header lhsHeader = this.getHeader();
		Header rhsHeader = rhs.getHeader();
		if (lhsHeader != rhsHeader) {
			if (lhsHeader == null) {
				return -1;
			}
			if (rhsHeader == null) {
				return 1;
			}
			if (lhsHeader instanceof Comparable) {
				int comparison = ((Comparable) lhsHeader).compareTo(rhsHeader);
				if (comparison != 0) {
					return comparison;
				}
			} else {
				if (!lhsHeader.equals(rhsHeader)) {
					int lhsHash = lhsHeader.hashCode();
					int rhsHash = rhsHeader.hashCode();
					if (lhsHash<rhsHash) {
						return -1;
					}
					if (lhsHash> rhsHash) {
						return 1;
					}
				}
			}
		}
		// Check on the value of 'title'
		String lhsTitle = this.getTitle();
		String rhsTitle = rhs.getTitle();
		if (lhsTitle != rhsTitle) {
			if (lhsTitle == null) {
				return -1;
			}
			if (rhsTitle == null) {
				return 1;
			}
			if (lhsTitle instanceof Comparable) {
				int comparison = ((Comparable) lhsTitle).compareTo(rhsTitle);
				if (comparison != 0) {
					return comparison;
				}
			} else {
				if (!lhsTitle.equals(rhsTitle)) {
					int lhsHash = lhsTitle.hashCode();
					int rhsHash = rhsTitle.hashCode();
					if (lhsHash<rhsHash) {
						return -1;
					}
					if (lhsHash> rhsHash) {
						return 1;
					}
				}
			}
		}
		// Check on the value of 'entity'
		Entity lhsEntity = this.getEntity();
		Entity rhsEntity = rhs.getEntity();
		if (lhsEntity != rhsEntity) {
			if (lhsEntity == null) {
				return -1;
			}
			if (rhsEntity == null) {
				return 1;
			}
			if (lhsEntity instanceof Comparable) {
				int comparison = ((Comparable) lhsEntity).compareTo(rhsEntity);
				if (comparison != 0) {
					return comparison;
				}
			} else {
				if (!lhsEntity.equals(rhsEntity)) {
					int lhsHash = lhsEntity.hashCode();
					int rhsHash = rhsEntity.hashCode();
					if (lhsHash<rhsHash) {
						return -1;
					}
					if (lhsHash> rhsHash) {
						return 1;
					}
				}
			}
		}
		// Check on the value of 'subTitle'
		String lhsSubTitle = this.getSubTitle();
		String rhsSubTitle = rhs.getSubTitle();
		if (lhsSubTitle != rhsSubTitle) {
			if (lhsSubTitle == null) {
				return -1;
			}
			if (rhsSubTitle == null) {
				return 1;
			}
			if (lhsSubTitle instanceof Comparable) {
				int comparison = ((Comparable) lhsSubTitle).compareTo(rhsSubTitle);
				if (comparison != 0) {
					return comparison;
				}
			} else {
				if (!lhsSubTitle.equals(rhsSubTitle)) {
					int lhsHash = lhsSubTitle.hashCode();
					int rhsHash = rhsSubTitle.hashCode();
					if (lhsHash<rhsHash) {
						return -1;
					}
					if (lhsHash> rhsHash) {
						return 1;
					}
				}
			}
		}
		// Check on the value of 'blockRef'
		String lhsBlockRef = this.getBlockRef();
		String rhsBlockRef = rhs.getBlockRef();
		if (lhsBlockRef != rhsBlockRef) {
			if (lhsBlockRef == null) {
				return -1;
			}
			if (rhsBlockRef == null) {
				return 1;
			}
			if (lhsBlockRef instanceof Comparable) {
				int comparison = ((Comparable) lhsBlockRef).compareTo(rhsBlockRef);
				if (comparison != 0) {
					return comparison;
				}
			} else {
				if (!lhsBlockRef.equals(rhsBlockRef)) {
					int lhsHash = lhsBlockRef.hashCode();
					int rhsHash = rhsBlockRef.hashCode();
					if (lhsHash<rhsHash) {
						return -1;
					}
					if (lhsHash> rhsHash) {
						return 1;
					}
				}
			}
		}
		// Check on the value of 'filters'
		List<Filter> lhsFilters = this.getFilters();
		List<Filter> rhsFilters = rhs.getFilters();
		if (lhsFilters != rhsFilters) {
			if (lhsFilters == null) {
				return -1;
			}
			if (rhsFilters == null) {
				return 1;
			}
			// Unless the list implementation is itself Comparable, lists fall to the hash branch,
			// where List.hashCode is computed from the element hashes in order.
			if (lhsFilters instanceof Comparable) {
				int comparison = ((Comparable) lhsFilters).compareTo(rhsFilters);
				if (comparison != 0) {
					return comparison;
				}
			} else {
				if (!lhsFilters.equals(rhsFilters)) {
					int lhsHash = lhsFilters.hashCode();
					int rhsHash = rhsFilters.hashCode();
					if (lhsHash<rhsHash) {
						return -1;
					}
					if (lhsHash> rhsHash) {
						return 1;
					}
				}
			}
		}
		// Zero also results when unequal non-Comparable values share a hash code, so a zero here
		// does not guarantee that equals is true.
		return 0;
	}

}
