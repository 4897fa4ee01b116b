/*
 * Empty abstract base that the JSON-parsed model classes such as Feed and User extend.
 */
package com.quarovex.quarovex.data.objects;

abstract public class BaseModel
{
}
