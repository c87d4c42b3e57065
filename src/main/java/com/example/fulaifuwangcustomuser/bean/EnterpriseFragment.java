/*
 * Empty class with no fields or methods.
 */
package com.example.fulaifuwangcustomuser.bean;

public class EnterpriseFragment {
}
