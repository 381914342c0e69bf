/*
 * Declares an empty public service class with no fields, constructors or methods.
 */
package com.evvavik.union.Service;

public class LoginService{

}
