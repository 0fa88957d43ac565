package com.soso.common.jdo.model;

public class SystemConfigTable {
}
