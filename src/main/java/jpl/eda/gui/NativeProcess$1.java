package jpl.eda.gui;
