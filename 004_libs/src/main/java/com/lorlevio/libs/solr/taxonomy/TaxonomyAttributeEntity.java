/*
 * Describes one taxonomy attribute: its name, data type, constraint kind and the numeric settings
 * used with it. As a JPA mapped superclass it has no table of its own; each extending entity maps
 * these protected fields as its own columns.
 */
package com.lorlevio.libs.solr.taxonomy;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class TaxonomyAttributeEntity implements Serializable{

	private static final long serialVersionUID = -1470309576161497937L;
		protected String attributeName;
		protected AttributeType attributeType;
		protected AttributeConstraint attributeConstraint;
		/**
		 * The four int settings default to 0 until set, and no setter here checks them against one
		 * another, so a floor above its ceiling is stored as given.
		 */
		protected int numericRangeFloorValue;
		protected int numericRangeCeilingValue;
		protected int numberOfDecimals;
		protected int stepperValue;
		public AttributeConstraint getAttributeConstraint() {
			return attributeConstraint;
		}
		public void setAttributeConstraint(AttributeConstraint attributeConstraint) {
			this.attributeConstraint = attributeConstraint;
		}
		public String getAttributeName() {
			return attributeName;
		}
		public void setAttributeName(String attributeName) {
			this.attributeName = attributeName;
		}
		public AttributeType getAttributeType() {
			return attributeType;
		}
		public void setAttributeType(AttributeType attributeType) {
			this.attributeType = attributeType;
		}
		
		public int getNumberOfDecimals() {
			return numberOfDecimals;
		}
		public void setNumberOfDecimals(int numberOfDecimals) {
			this.numberOfDecimals = numberOfDecimals;
		}
		public int getNumericRangeCeilingValue() {
			return numericRangeCeilingValue;
		}
		public void setNumericRangeCeilingValue(int numericRangeCeilingValue) {
			this.numericRangeCeilingValue = numericRangeCeilingValue;
		}
		public int getNumericRangeFloorValue() {
			return numericRangeFloorValue;
		}
		public void setNumericRangeFloorValue(int numericRangeFloorValue) {
			this.numericRangeFloorValue = numericRangeFloorValue;
		}
		
		public int getStepperValue() {
			return stepperValue;
		}
		public void setStepperValue(int stepperValue) {
			this.stepperValue = stepperValue;
		}
		
}
