-- Run as the database's root: mysql < src/main/sql/schema.sql
CREATE DATABASE IF NOT EXISTS `t` CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS 't'@'localhost' IDENTIFIED BY 't';
GRANT ALL PRIVILEGES ON `t`.* TO 't'@'localhost';
USE `t`;

CREATE TABLE IF NOT EXISTS `user` (
  `user_id` INT NOT NULL PRIMARY KEY,
  `user_account` VARCHAR(50) NOT NULL,
  `user_password` VARCHAR(100) NOT NULL,
  `user_name` VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS `custom` (
  `custom_id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `custom_name` VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS `product` (
  `product_id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `productName` VARCHAR(100),
  `category` VARCHAR(50),
  `salePrice` DOUBLE
);

CREATE TABLE IF NOT EXISTS `sheet` (
  `sheet_id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `sheet_date` DATE,
  `sheet_number` VARCHAR(50),
  `custom_id` INT,
  `product_id` INT
);
