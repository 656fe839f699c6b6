/*
 * Declares an empty controller class with no members.
 */
package com.components.health.controllers;

public class HealthController {}
