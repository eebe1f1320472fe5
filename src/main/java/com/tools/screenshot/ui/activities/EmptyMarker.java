/*
 * Class with no fields, methods or behaviour of its own.
 */
package com.tools.screenshot.ui.activities;

class EmptyMarker {}
